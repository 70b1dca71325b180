/*
 * Empty subclass that gives the library's share-callback activity a class in this package.
 */
package com.garvara;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
