// Plain stand-in for the ad service's banner view, which is not rebuilt here: the notepad only
// keeps the field and destroys it.
package com.google.android.gms.ads;

public class AdView {

    public void destroy() {
    }
}
