/*
 * Maps each TransitionType to an enter/exit animation pair and applies it to an activity through
 * overridePendingTransition. One shared instance fills the map in its constructor. applyTransition
 * falls back to the DEFAULT fade pair for a null or unmapped type.
 */
package com.evlevio.mihao.promotion.comm;

import android.app.Activity;

import com.evlevio.mihao.R;

import java.util.HashMap;

/**
 * 转场动画管理器（activity间）
 */
public class TransitionManager {

    public enum TransitionType {
        /**
         * 默认动画
         */
        DEFAULT,
        /**
         * 侧边栏出来
         */
        SLIDEINOROUTRIGHT,
        /**
         * 从底部出来
         */
        SLIDEFROMORTOBOTTOM
    }

    private static TransitionManager instance;
    /**
     * Filled once in the constructor with an entry for each of the three enum values.
     */
    private HashMap<TransitionType, AnimPair> transitions = new HashMap<TransitionType, AnimPair>();

    public static TransitionManager getInstance() {
        if (null == instance) {
            synchronized (TransitionManager.class) {
                if (null == instance) {
                    instance = new TransitionManager();
                }
            }
        }
        return instance;
    }

    private TransitionManager() {
        transitions.clear();
        transitions.put(TransitionType.DEFAULT, new AnimPair(android.R.anim.fade_in, android.R.anim.fade_out));
        transitions.put(TransitionType.SLIDEINOROUTRIGHT, new AnimPair(R.anim.slide_left, android.R.anim.slide_out_right));
        transitions.put(TransitionType.SLIDEFROMORTOBOTTOM, new AnimPair(R.anim.anim_from_bottom, R.anim.anim_to_bottom1));
    }

    class AnimPair {
        /**
         * Animation resource id for the activity coming in; exitAnim is for the one going out.
         */
        int enterAnim;
        int exitAnim;

        public AnimPair(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
        }
    }

    /**
     * overridePendingTransition only takes effect when called right after startActivity or finish,
     * so callers must apply it at that moment.
     */
    public void applyTransition(Activity activity, TransitionType transitionType) {
        AnimPair animPair = transitions.get(transitionType);
        if (null == animPair) {
            animPair = transitions.get(TransitionType.DEFAULT);
        }
        activity.overridePendingTransition(animPair.enterAnim, animPair.exitAnim);
    }

    public void applyDefaultTransition(Activity activity) {
        applyTransition(activity, TransitionType.DEFAULT);
    }

}
