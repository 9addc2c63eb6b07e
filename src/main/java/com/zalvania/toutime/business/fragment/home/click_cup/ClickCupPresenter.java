/*
 * Presenter bound to ClickCupModel, with no behaviour of its own.
 */
package com.zalvania.toutime.business.fragment.home.click_cup;

import com.zalvania.toutime.base.BasePresenter;

public class ClickCupPresenter extends BasePresenter<ClickCupModel> {

}
