/*
 * Model for the do-cup screen, adding nothing to BaseModel.
 */
package com.zalvania.toutime.business.fragment.home.do_cup;

import com.zalvania.toutime.base.BaseModel;

public class DoCupModel extends BaseModel {

    public DoCupModel() {
    }

}
