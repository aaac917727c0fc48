/*
 * FrameLayout that plays a matchmaking animation. Eight player icons, spaced one icon-height
 * apart, scroll upward in an endless loop driven by a CountDownTimer that starts in the
 * constructor. onMatchFound stores an image path, which is state shared with the timer's callback.
 * On the next tick the loop stops, the icon in a middle band gets that image, and every icon eases
 * upward so the chosen one lands at translation zero.
 */
package com.selrivio.sdk.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrivio.inappmarket.AppResources;

import java.util.ArrayList;
import java.util.List;

public class MatchMakingLoaderView extends FrameLayout {

    /**
     * Cancelled on detach and when the finish animation begins. It is created only in init, so a
     * view that is attached again does not scroll again.
     */
    private CountDownTimer timer ;
    /**
     * Null while searching. A non-null value switches onTick from scrolling to the finish step.
     */
    private String playerImageUrl;
    /**
     * Makes the finish step run once, even if a tick is already queued when the timer is
     * cancelled.
     */
    private boolean isMatchFound;

    public MatchMakingLoaderView(Context context) {
        this(context, null);
    }

    public MatchMakingLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MatchMakingLoaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context);
        init(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(timer != null) {
            timer.cancel();
        }
    }

    /**
     * Each icon's start offset is recorded once, so every frame works from those starts instead of
     * adding to the last frame. Over 1000 ms with deceleration, each icon moves up by fraction ×
     * centerPoint. With h = 100 and the centre icon at 150, that icon ends at 0 and an icon at 50
     * ends at -100.
     */
    private void finishAnim(final List<ImageView> loaders, float centerPoint) {
        if(timer != null) {
            timer.cancel();
        }

        List<Float> startYPoints = new ArrayList<>();

        for (ImageView imageView : loaders) {
            startYPoints.add(imageView.getTranslationY());
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                for (int i = 0; i < loaders.size(); i++) {
                    ImageView view = loaders.get(i);
                    view.setTranslationY(startYPoints.get(i) - centerPoint * animation.getAnimatedFraction());
                }
            }
        });
        valueAnimator.start();
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(AppResources.layout.matchmaking_loader_view, this, true);

        // Icon height in pixels. It is both the spacing between icons and the unit of the
        // wrap-around.
        float h = getResources().getDimension(AppResources.dimen.icon_90);
        final List<ImageView> loaders = new ArrayList<>();
        loaders.add((ImageView)findViewById(AppResources.id.iv_matchmaking_loader_1));
        loaders.add((ImageView)findViewById(AppResources.id.iv_matchmaking_loader_2));
        loaders.add((ImageView)findViewById(AppResources.id.iv_matchmaking_loader_3));
        loaders.add((ImageView)findViewById(AppResources.id.iv_matchmaking_loader_4));
        loaders.add((ImageView)findViewById(AppResources.id.iv_matchmaking_loader_5));
        loaders.add((ImageView)findViewById(AppResources.id.iv_matchmaking_loader_6));
        loaders.add((ImageView)findViewById(AppResources.id.iv_matchmaking_loader_7));
        loaders.add((ImageView)findViewById(AppResources.id.iv_matchmaking_loader_8));

        // Icons 1 to 8 start at offsets -h, 0, h, …, 6h, each with its own icon file.
        int i = 1;
        float y = -h;
        for (ImageView view : loaders) {
            view.setImageBitmap(SDKUiUtils.getBitmap(context, "player_icons/icon" + i + ".png"));
            view.setTranslationY(y);
            y += h;
            i++;
        }

        // Runs for 60 minutes and stops silently after that, since onFinish is empty. Each tick
        // moves every icon up by h/200. An icon reaching -h moves down by 8h, keeping the
        // eight-slot loop.
        timer = new CountDownTimer(60 * 60000, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(playerImageUrl == null) {
                    for (ImageView view : loaders) {
                        view.setTranslationY(view.getTranslationY() - (h / 200));
                        if (view.getTranslationY() <= -h) {
                            view.setTranslationY(view.getTranslationY() + h * 8);
                        }
                    }
                } else {
                    if(!isMatchFound) {
                        isMatchFound = true;
                        // Picks the first icon whose offset is in (h, 2.25h]; with h = 100, an
                        // icon at 120 qualifies. If none does, index 0 is used.
                        int indexCenter = 0;
                        for (indexCenter = 0; indexCenter < loaders.size(); indexCenter++)   {
                            ImageView view = loaders.get(indexCenter);
                            if(view.getTranslationY() > 1.0 * h && view.getTranslationY() <= 2.25 * h) {
                                break;
                            }
                        }
                        if (indexCenter >= loaders.size()) {
                            indexCenter = 0;
                        }
                        // Index i shows icon(i+1) from init. If another slot already shows the
                        // matched image, that slot gets icon9.png so the face does not appear
                        // twice. This works only for paths shaped like those from
                        // GameServiceUtils.getPlayerImage.
                        for (int index = 0; index < loaders.size(); index++)   {
                            if(("player_icons/icon" + (index + 1) + ".png").equals(playerImageUrl)) {
                                if(indexCenter != index) {
                                    loaders.get(index).setImageBitmap(SDKUiUtils.getBitmap(context, "player_icons/icon" + (loaders.size() + 1) + ".png"));
                                }
                                break;
                            }
                        }
                        loaders.get(indexCenter).setImageBitmap(SDKUiUtils.getBitmap(context, playerImageUrl));
                        isMatchFound = true;
                        finishAnim(loaders, loaders.get(indexCenter).getTranslationY());
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Only stores the path. Nothing happens until the next tick, and nothing at all once the timer
     * has been cancelled.
     */
    public void onMatchFound(String url) {
        this.playerImageUrl = url;
    }
}
