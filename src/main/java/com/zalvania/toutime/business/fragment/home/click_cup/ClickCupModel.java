/*
 * Model for the click-cup screen, adding nothing to BaseModel.
 */
package com.zalvania.toutime.business.fragment.home.click_cup;

import com.zalvania.toutime.base.BaseModel;

public class ClickCupModel extends BaseModel {

    public ClickCupModel() {
    }

}
