/*
 * Receives the keyword suggestions, each with its coordinates and, when reverse geocoding returned
 * a result, its address.
 */
package com.zalvania.toutime.business.receive_address.find;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.GetSuggestionAdressEntity;

import java.util.List;

public interface KetSearchAddressView extends BaseView {
    void getSuggestionSearchSuccess(List<GetSuggestionAdressEntity> getSuggestionAddressEntities);
}
