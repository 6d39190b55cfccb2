/*
 * Wires every view field of a GuidePageSecondView to the child view with the matching resource id,
 * and later clears those fields. bind repeats the same two steps for each of the 27 fields:
 * findRequiredView looks the id up in source, and castView casts the result to the field's
 * declared type before it is written into the target's package-visible field. The button is the
 * one view that also gets a click listener, which forwards to the target's no-argument onClick.
 * unbind nulls the same 27 fields, so bind has to run before the target's animation methods read
 * any of them.
 */
package com.mobile.indiapp.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

/**
 * Typed on T extends GuidePageSecondView so the same binding code serves the class and any
 * subclass; ButterKnife.bind(this) in GuidePageSecondView.initialize reaches this binder through
 * Butter Knife's lookup by class name.
 */
public class GuidePageSecondView$$ViewBinder<T extends GuidePageSecondView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup; each pair of lines overwrites it before use, so a later step
        // never sees an earlier view.
        View view;
        // The quoted text only labels the field in the error Butter Knife raises when the id is
        // absent from the inflated layout, so a missing id fails here instead of leaving
        // pagerTwoBg null.
        view = finder.findRequiredView(source, R.id.pager_two_bg, "field 'pagerTwoBg'");
        // castView casts to the declared field type, here ImageView; if the layout uses another
        // widget class for this id, the bind fails at this cast.
        target.pagerTwoBg = finder.castView(view, R.id.pager_two_bg, "field 'pagerTwoBg'");
        view = finder.findRequiredView(source, R.id.pager_two_music_ball, "field 'pagerTwoMusicBall'");
        target.pagerTwoMusicBall = finder.castView(view, R.id.pager_two_music_ball, "field 'pagerTwoMusicBall'");
        view = finder.findRequiredView(source, R.id.pager_two_ic_music, "field 'pagerTwoIcMusic'");
        target.pagerTwoIcMusic = finder.castView(view, R.id.pager_two_ic_music, "field 'pagerTwoIcMusic'");
        view = finder.findRequiredView(source, R.id.page_one_fl_music, "field 'pageOneFlMusic'");
        target.pageOneFlMusic = finder.castView(view, R.id.page_one_fl_music, "field 'pageOneFlMusic'");
        view = finder.findRequiredView(source, R.id.pager_two_video_ball, "field 'pagerTwoVideoBall'");
        target.pagerTwoVideoBall = finder.castView(view, R.id.pager_two_video_ball, "field 'pagerTwoVideoBall'");
        view = finder.findRequiredView(source, R.id.pager_two_ic_video, "field 'pagerTwoIcVideo'");
        target.pagerTwoIcVideo = finder.castView(view, R.id.pager_two_ic_video, "field 'pagerTwoIcVideo'");
        // Each icon group has three ring views, and the target later cross-fades ring two against
        // rings one and three, so all three ids must exist in the layout.
        view = finder.findRequiredView(source, R.id.video_circular_ring_one, "field 'videoCircularRingOne'");
        target.videoCircularRingOne = finder.castView(view, R.id.video_circular_ring_one, "field 'videoCircularRingOne'");
        view = finder.findRequiredView(source, R.id.video_circular_ring_two, "field 'videoCircularRingTwo'");
        target.videoCircularRingTwo = finder.castView(view, R.id.video_circular_ring_two, "field 'videoCircularRingTwo'");
        view = finder.findRequiredView(source, R.id.video_circular_ring_three, "field 'videoCircularRingThree'");
        target.videoCircularRingThree = finder.castView(view, R.id.video_circular_ring_three, "field 'videoCircularRingThree'");
        view = finder.findRequiredView(source, R.id.page_one_fl_video, "field 'pageOneFlVideo'");
        target.pageOneFlVideo = finder.castView(view, R.id.page_one_fl_video, "field 'pageOneFlVideo'");
        view = finder.findRequiredView(source, R.id.pager_two_app_ball, "field 'pagerTwoAppBall'");
        target.pagerTwoAppBall = finder.castView(view, R.id.pager_two_app_ball, "field 'pagerTwoAppBall'");
        view = finder.findRequiredView(source, R.id.pager_two_ic_app, "field 'pagerTwoIcApp'");
        target.pagerTwoIcApp = finder.castView(view, R.id.pager_two_ic_app, "field 'pagerTwoIcApp'");
        view = finder.findRequiredView(source, R.id.app_circular_ring_one, "field 'appCircularRingOne'");
        target.appCircularRingOne = finder.castView(view, R.id.app_circular_ring_one, "field 'appCircularRingOne'");
        view = finder.findRequiredView(source, R.id.app_circular_ring_two, "field 'appCircularRingTwo'");
        target.appCircularRingTwo = finder.castView(view, R.id.app_circular_ring_two, "field 'appCircularRingTwo'");
        view = finder.findRequiredView(source, R.id.app_circular_ring_three, "field 'appCircularRingThree'");
        target.appCircularRingThree = finder.castView(view, R.id.app_circular_ring_three, "field 'appCircularRingThree'");
        view = finder.findRequiredView(source, R.id.page_one_fl_app, "field 'pageOneFlApp'");
        target.pageOneFlApp = finder.castView(view, R.id.page_one_fl_app, "field 'pageOneFlApp'");
        view = finder.findRequiredView(source, R.id.pager_two_game1_ball, "field 'pagerTwoGame1Ball'");
        target.pagerTwoGame1Ball = finder.castView(view, R.id.pager_two_game1_ball, "field 'pagerTwoGame1Ball'");
        view = finder.findRequiredView(source, R.id.pager_two_ic_game1, "field 'pagerTwoIcGame1'");
        target.pagerTwoIcGame1 = finder.castView(view, R.id.pager_two_ic_game1, "field 'pagerTwoIcGame1'");
        view = finder.findRequiredView(source, R.id.game_circular_ring_one, "field 'gameCircularRingOne'");
        target.gameCircularRingOne = finder.castView(view, R.id.game_circular_ring_one, "field 'gameCircularRingOne'");
        view = finder.findRequiredView(source, R.id.game_circular_ring_two, "field 'gameCircularRingTwo'");
        target.gameCircularRingTwo = finder.castView(view, R.id.game_circular_ring_two, "field 'gameCircularRingTwo'");
        view = finder.findRequiredView(source, R.id.game_circular_ring_three, "field 'gameCircularRingThree'");
        target.gameCircularRingThree = finder.castView(view, R.id.game_circular_ring_three, "field 'gameCircularRingThree'");
        view = finder.findRequiredView(source, R.id.page_one_fl_game1, "field 'pageOneFlGame1'");
        target.pageOneFlGame1 = finder.castView(view, R.id.page_one_fl_game1, "field 'pageOneFlGame1'");
        view = finder.findRequiredView(source, R.id.tv_new_version, "field 'tvNewVersion'");
        target.tvNewVersion = finder.castView(view, R.id.tv_new_version, "field 'tvNewVersion'");
        view = finder.findRequiredView(source, R.id.tv_new_version_description, "field 'tvNewVersionDescription'");
        target.tvNewVersionDescription = finder.castView(view, R.id.tv_new_version_description, "field 'tvNewVersionDescription'");
        view = finder.findRequiredView(source, R.id.page_second_text_layout, "field 'pageSecondTextLayout'");
        target.pageSecondTextLayout = finder.castView(view, R.id.page_second_text_layout, "field 'pageSecondTextLayout'");
        // The description names both the field and the click method because this one view feeds
        // both, so an error for a missing id reports the two.
        view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
        target.button = finder.castView(view, R.id.button, "field 'button'");
        // The listener calls the target's onClick() without arguments, which toggles the page's
        // enter animation; the View.OnClickListener overload onClick(View) on the same class is
        // not the one this button triggers.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // target is declared final in the parameter list so this anonymous listener can
                // capture it.
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.page_two_root_layout, "field 'pageTwoRootLayout'");
        target.pageTwoRootLayout = finder.castView(view, R.id.page_two_root_layout, "field 'pageTwoRootLayout'");
    }

    @Override
    public void unbind(T target) {
        target.pagerTwoBg = null;
        target.pagerTwoMusicBall = null;
        target.pagerTwoIcMusic = null;
        target.pageOneFlMusic = null;
        target.pagerTwoVideoBall = null;
        target.pagerTwoIcVideo = null;
        target.videoCircularRingOne = null;
        target.videoCircularRingTwo = null;
        target.videoCircularRingThree = null;
        target.pageOneFlVideo = null;
        target.pagerTwoAppBall = null;
        target.pagerTwoIcApp = null;
        target.appCircularRingOne = null;
        target.appCircularRingTwo = null;
        target.appCircularRingThree = null;
        target.pageOneFlApp = null;
        target.pagerTwoGame1Ball = null;
        target.pagerTwoIcGame1 = null;
        target.gameCircularRingOne = null;
        target.gameCircularRingTwo = null;
        target.gameCircularRingThree = null;
        target.pageOneFlGame1 = null;
        target.tvNewVersion = null;
        target.tvNewVersionDescription = null;
        target.pageSecondTextLayout = null;
        target.button = null;
        target.pageTwoRootLayout = null;
    }
}
