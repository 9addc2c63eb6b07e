// Stand-in for the QQ SDK (not served here): QQ is not installed, so sign-in and share answer onCancel().
package com.tencent.tauth;

/** Passed to IUiListener.onError; this stand-in never reports an error. */
public class UiError {
}
