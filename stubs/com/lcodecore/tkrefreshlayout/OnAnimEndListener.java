/*
 * Stands for com.lcodecore:tkrefreshlayout's OnAnimEndListener, which the registry does not serve:
 * told when a header's finishing animation is over.
 */
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
