package com.zalvania.toutime;

import android.animation.ObjectAnimator;

/**
 * Hook that receives an ObjectAnimator so callers can change its settings.
 */
public interface CloseUpAnimatorConfigurator {

    void configure(ObjectAnimator animator);
}
