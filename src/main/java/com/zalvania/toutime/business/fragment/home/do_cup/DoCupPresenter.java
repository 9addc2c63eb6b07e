/*
 * Presenter bound to DoCupModel, with no behaviour of its own.
 */
package com.zalvania.toutime.business.fragment.home.do_cup;

import com.zalvania.toutime.base.BasePresenter;

public class DoCupPresenter extends BasePresenter<DoCupModel> {

}
