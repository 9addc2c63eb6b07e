package com.zalvania.toutime.entity;

/**
 * A followed 投狮 in SuporFragment's list: the same profile as SupporInfo.
 */
public class SuporInfo extends SupporInfo {
}
