// Stand-in for the Tencent XG push service (com.tencent.android.tpush), which no registry serves:
// what the service hands the opened activity (extra "tag.tpush.NOTIFIC") when one of its
// notifications is tapped.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushClickedResult implements Serializable {

    private final String customContent;

    public XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
