/*
 * Cycles a TextSwitcher through the content entries of one ChangChengGroupEntity, sliding each new
 * line up into view on a Handler timer. setGroup copies the group's entries into texts, so it must
 * run before setup. setup then shows entry 0, builds the in and out animations from the switcher's
 * height and starts the timer. Each tick runs advance, which moves index and calls updateText. A
 * click reports the group along with the entry and index showing at that moment.
 */
package com.dravazo.voicecontroller.utils.anim;

import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

import com.dravazo.voicecontroller.activity.gwwx.changcheng.GwwxHomeContract;
import com.dravazo.voicecontroller.entity.ChangChengGroupEntity;
import com.dravazo.voicecontroller.entity.FooterRecomEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *  文本滚动切换器
 */
public class TextSwitcherAnimation {

    private AnimationSet outAnimation;
    private AnimationSet inAnimation;
    private final static int DURATION_MS = 1000;
    /**
     * Delay in ms before the first switch; later switches wait twice as long because switchTask
     * reposts itself with interval * 2. Example: the default 2500 gives a first switch at 2.5 s,
     * then one every 5 s.
     */
    private int interval = 2500;
    private int index = 0;
    private TextSwitcher textSwitcher;
    private List<FooterRecomEntity> texts = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * switchTask runs on that thread.
     */
    private Handler handler = new Handler();
    private GwwxHomeContract.GwwxHomeView listener;
    private ChangChengGroupEntity group;
    private Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            advance();
            handler.postDelayed(switchTask, interval * 2);
        }
    };

    public TextSwitcherAnimation(TextSwitcher textSwitcher, GwwxHomeContract.GwwxHomeView listener) {
        this.textSwitcher = textSwitcher;
        this.listener = listener;
    }

    public void start() {
        // Removing any pending task first keeps repeated calls from stacking several loops on the
        // handler.
        stop();
        handler.postDelayed(switchTask, interval);
    }

    public void stop() {
        handler.removeCallbacks(switchTask);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Keeps the group for the click callback. index is not reset here, so call setup afterwards to
     * restart from entry 0.
     */
    public TextSwitcherAnimation setGroup(@NonNull ChangChengGroupEntity group) {
        this.group = group;
        ArrayList<FooterRecomEntity> contentList = group.getContentList();
        texts.clear();
        texts.addAll(contentList);
        return this;
    }

    public TextSwitcherAnimation setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public void setup() {
        index = 0;
        if (texts == null) {
            Log.w("TextSwitcherAnimation", "texts is null");
            return;
        }
        if (textSwitcher == null) {
            Log.w("TextSwitcherAnimation", "textSwitcher is null");
            return;
        }
        // On a first setup no animations are attached yet, so entry 0 appears without sliding in.
        updateText();
        buildAnimations();
        textSwitcher.setInAnimation(inAnimation);
        textSwitcher.setOutAnimation(outAnimation);
        start();
        if (listener != null) {
            textSwitcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is read at click time, so the callback gets whichever entry is
                    // showing.
                    if (listener != null)
                        listener.onGroupItemClick(v, group, texts.get(index), index);
                }
            });
        }
    }

    private void buildAnimations() {
        // Before layout getHeight is 0; measure(0, 0) passes UNSPECIFIED specs, so the measured
        // height is the switcher's natural height.
        int height = textSwitcher.getHeight();
        if (height <= 0) {
            textSwitcher.measure(0, 0);
            height = textSwitcher.getMeasuredHeight();
        }
        inAnimation = new AnimationSet(true);
        outAnimation = new AnimationSet(true);
        AlphaAnimation inAlpha = new AlphaAnimation(0, 1);
        // Incoming text starts one full height below its slot and rises to 0 while fading in.
        // Outgoing text moves from 0 to -height, so both travel the same distance upward.
        TranslateAnimation inTranslate = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, height,
                Animation.ABSOLUTE, 0);
        inAnimation.addAnimation(inAlpha);
        inAnimation.addAnimation(inTranslate);
        inAnimation.setDuration(DURATION_MS);

        AlphaAnimation outAlpha = new AlphaAnimation(1, 0);
        TranslateAnimation outTranslate = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -height);
        outAnimation.addAnimation(outAlpha);
        outAnimation.addAnimation(outTranslate);
        outAnimation.setDuration(DURATION_MS);
    }
    private void advance() {
        // Pre-increment, then wrap: with 3 entries, index 2 becomes 3 % 3 = 0.
        index = ++index % texts.size();
        updateText();
    }

    public void updateText() {
        FooterRecomEntity entity = texts.get(index);
        if(entity != null) {
            String groupContentTitle = entity.getGroupContentTitle();
            String groupContentText = entity.getGroupContentText();
            SpannableString spannableString = null;
            // With a title, the title and text are joined by two spaces and only the title's
            // characters, 0 up to len, are bold. With neither field set, setText is skipped and
            // the previous line stays.
            if (!TextUtils.isEmpty(groupContentTitle)) {
                int len = groupContentTitle.length();
                spannableString = SpannableString.valueOf(groupContentTitle + "  " + groupContentText);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (!TextUtils.isEmpty(groupContentText)) {
                spannableString = SpannableString.valueOf(groupContentText);
            }
            if (spannableString != null) {
                textSwitcher.setText(spannableString);
            }
        }
    }
}
