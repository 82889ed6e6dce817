/*
 * Screen contract that adds one call for showing a full address.
 */
package com.jalnetro.tuochebang.activity.address.view;

import com.jalnetro.tuochebang.base.classes.IBaseView;

public interface SelectAddressViaGaodeActivityView extends IBaseView {
    void setFullAddress(String addressString);
}
