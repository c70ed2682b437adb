/*
 * Draws a listening-progress track with five milestones at 60, 120, 180, 240 and 300, which the
 * bottom labels show as minutes, and a score badge above each milestone. The constructor builds
 * the paints and bitmaps once. onMeasure stores the track width and view height. Each onDraw
 * derives the milestone x positions and the progress length from those sizes and mReadDuration,
 * then redraws the whole picture from scratch. The public setters change the duration, the five
 * point values or the copied list, and each one calls invalidate so the next onDraw picks up the
 * change.
 */
package com.syvitra.tingshushenqi.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.MissionBean;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书进度
 */

public class MissionListeningTimeView extends View {

    /**
     * Compared with the 60/120/180/240/300 thresholds in onDraw. It is stored as a float, but
     * setReadDuration only ever passes whole numbers.
     */
    private float mReadDuration = 0;//阅读时长
    private int mtotalReadDuration = 0;//阅读时长
    private Context context;
    private Paint mDefultTextPaint;
    private Paint mCompleteTextPaint;
    private Paint mBgPaint;
    private Paint mBottomTextPaint;
    private Paint mProgressPaint;
    private Bitmap mDefaultScoreIcon;
    private Bitmap mCompleteScoreIcon;
    private Bitmap mDefaultIcon;
    private Bitmap mCompleteIcon;
    private Bitmap mCurrentReadIcon;
    /**
     * mMargin (22dp) is the inset of the track from each side of the view. mDefultDotMargin (20dp)
     * is the gap between each end of the track and the first or last milestone, and it is also the
     * length of the lead-in and tail-out segments of the progress bar.
     */
    private int mMargin;
    private int mDefultDotMargin;
    /**
     * Both are set only in onMeasure, so they stay 0 until the first measure pass.
     */
    private int mLineWidth;
    private int mHeight;
    /**
     * Both are recomputed on every onDraw, and nothing carries over between frames.
     */
    private int progressWidth = 0;
    private double progressRatio;//占有多少比例

    /**
     * Point values drawn as text above the five milestones, left to right. They start at 2, 4, 6,
     * 8 and 10 and are replaced together by setIntegral.
     */
    private int onePointIntegral = 2;
    private int secondPointIntegral = 4;
    private int thirdPointIntegral = 6;
    private int fourthPointIntegral = 8;
    private int fifthPointIntegral = 10;
    private ValueAnimator animator;
    private boolean init = false;
    /**
     * Holds a copy of whatever setReadlist receives, so later changes to the caller's list do not
     * reach this one.
     */
    private List<MissionBean.ReadDurationBean> readDurationBeanList = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();

    public MissionListeningTimeView(Context context) {
        this(context, null);
        this.context = context;
    }

    public MissionListeningTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * The paints and bitmaps are created here once and reused on every draw. The two score-text
     * paints get no text size here because onDraw sets it before every use.
     */
    public MissionListeningTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        mDefultTextPaint = new Paint();
        mDefultTextPaint.setColor(getResources().getColor(R.color.font_color2));
        mDefultTextPaint.setTextAlign(Paint.Align.CENTER);


        mCompleteTextPaint = new Paint();
        mCompleteTextPaint.setColor(getResources().getColor(R.color.white));
        mCompleteTextPaint.setTextAlign(Paint.Align.CENTER);


        mBgPaint = new Paint();
        mBgPaint.setColor(getResources().getColor(R.color.line_color));
        // Stroke width is in raw pixels, not dp. The progress paint uses the same 6, so the yellow
        // progress exactly covers the grey track where they overlap.
        mBgPaint.setStrokeWidth(6);

        mBottomTextPaint = new Paint();
        mBottomTextPaint.setColor(getResources().getColor(R.color.font_color2));
        mBottomTextPaint.setTextAlign(Paint.Align.CENTER);
        mBottomTextPaint.setTextSize(dp2px(10));

        mProgressPaint = new Paint();
        mProgressPaint.setColor(getResources().getColor(R.color.yellow_color));
        mProgressPaint.setStrokeWidth(6);

        mDefaultScoreIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.mission_defuse_score_bg);
        mCompleteScoreIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.mission_complete_score_bg);

        mDefaultIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.mission_default_dot);
        mCompleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.mission_complete_dot);
        mCurrentReadIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.mission_current_dot);

        // These pixel margins feed both onMeasure (track width) and onDraw (milestone and progress
        // positions).
        mMargin = Util.dp2px(context, 22);
        mDefultDotMargin = Util.dp2px(context, 20);

        animator = new ObjectAnimator();
        animator.setTarget(this);
    }

    /**
     * Drawing order matters because later draws cover earlier ones. First come the grey track, the
     * default badges, the default dots and the bottom labels. Then the progress line, then the
     * completed dots, badges and score text for milestones already reached. The current-position
     * marker is drawn last so it sits on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!init) {
            init = true;
        }
        // The track runs at two thirds of the view height. With mHeight = 300, y = 200.
        canvas.drawLine(mMargin, mHeight * 2 / 3, mLineWidth + mMargin, mHeight * 2 / 3, mBgPaint);

        //每段宽度
        float sectionWidth = (mLineWidth - mDefultDotMargin * 2) / 4;

        // Example at 1080px width and density 3. mMargin = 66, the dot margin = 60, and mLineWidth
        // = 948. sectionWidth = (948 - 120) / 4 = 207, with the integer division done before the
        // float conversion. The milestones then fall at x = 126, 333, 540, 747 and 954.
        int scorePointX1 = mMargin + mDefultDotMargin + (int) (0 * sectionWidth);
        int scorePointX2 = mMargin + mDefultDotMargin + (int) (1 * sectionWidth);
        int scorePointX3 = mMargin + mDefultDotMargin + (int) (2 * sectionWidth);
        int scorePointX4 = mMargin + mDefultDotMargin + (int) (3 * sectionWidth);
        int scorePointX5 = mMargin + mDefultDotMargin + (int) (4 * sectionWidth);

        // Badges are drawn from the top edge (y = 0), horizontally centred on each milestone.
        canvas.drawBitmap(mDefaultScoreIcon, scorePointX1 - mDefaultScoreIcon.getWidth() / 2, 0, null);
        canvas.drawBitmap(mDefaultScoreIcon, scorePointX2 - mDefaultScoreIcon.getWidth() / 2, 0, null);
        canvas.drawBitmap(mDefaultScoreIcon, scorePointX3 - mDefaultScoreIcon.getWidth() / 2, 0, null);
        canvas.drawBitmap(mDefaultScoreIcon, scorePointX4 - mDefaultScoreIcon.getWidth() / 2, 0, null);
        canvas.drawBitmap(mDefaultScoreIcon, scorePointX5 - mDefaultScoreIcon.getWidth() / 2, 0, null);

        //画默认的点露点
        canvas.drawBitmap(mDefaultIcon, scorePointX1 - mDefaultIcon.getWidth() / 2, mHeight * 2 / 3 - mDefaultIcon.getWidth() / 2, null);
        canvas.drawBitmap(mDefaultIcon, scorePointX2 - mDefaultIcon.getWidth() / 2, mHeight * 2 / 3 - mDefaultIcon.getWidth() / 2, null);
        canvas.drawBitmap(mDefaultIcon, scorePointX3 - mDefaultIcon.getWidth() / 2, mHeight * 2 / 3 - mDefaultIcon.getWidth() / 2, null);
        canvas.drawBitmap(mDefaultIcon, scorePointX4 - mDefaultIcon.getWidth() / 2, mHeight * 2 / 3 - mDefaultIcon.getWidth() / 2, null);
        canvas.drawBitmap(mDefaultIcon, scorePointX5 - mDefaultIcon.getWidth() / 2, mHeight * 2 / 3 - mDefaultIcon.getWidth() / 2, null);


        //画默认查分点下文字
        canvas.drawText("听60分钟", scorePointX1, mHeight - 10, mBottomTextPaint);
        canvas.drawText("听120分钟", scorePointX2, mHeight - 10, mBottomTextPaint);
        canvas.drawText("听180分钟", scorePointX3, mHeight - 10, mBottomTextPaint);
        canvas.drawText("听240分钟", scorePointX4, mHeight - 10, mBottomTextPaint);
        canvas.drawText("听300分钟", scorePointX5, mHeight - 10, mBottomTextPaint);



        // The bar is mapped in three pieces. Below 60 it grows from 0 to the dot margin, so it
        // reaches the first milestone exactly at 60.
        if (mReadDuration < 60) {
            progressRatio = (double) mReadDuration / 60;
            progressWidth = (int) (mDefultDotMargin * progressRatio);
        }
        else if (mReadDuration < 300) {
            progressRatio = (mReadDuration - 60) / (double) 240;
            // From 60 to 300, the value maps linearly across the four sections. With the example
            // sizes, d = 150 gives ratio 90/240 = 0.375 and width 60 + (int)(828 × 0.375) = 370.
            // The bar ends at x = 436, between milestones two (333) and three (540). At 120 the
            // width is 267, landing exactly on x = 333.
            progressWidth = mDefultDotMargin + (int) ((mLineWidth - mDefultDotMargin * 2) * progressRatio);
        } else {
            // From 300 on, the bar fills the tail past the last milestone over the next 60. The
            // clamp at 1 stops it at the track end. For example, d = 330 gives 888 + 30 = 918, and
            // anything from 360 up gives 948.
            progressRatio = (mReadDuration - 300) / 60.0;

            if (progressRatio >= 1) progressRatio = 1.0;

            progressWidth = (mLineWidth - mDefultDotMargin) + (int) (mDefultDotMargin * progressRatio);

        }

        //绘制进度

        canvas.drawLine(mMargin, mHeight * 2 / 3, progressWidth + mMargin, mHeight * 2 / 3, mProgressPaint);



        //处理点亮的点
        //听到第五个点
        if (mReadDuration >= 300) {
            // Completed dots and badges are drawn over the default ones painted earlier. At 300 or
            // more all five are lit.
            canvas.drawBitmap(mCompleteIcon, scorePointX1 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);
            canvas.drawBitmap(mCompleteIcon, scorePointX2 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);
            canvas.drawBitmap(mCompleteIcon, scorePointX3 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);
            canvas.drawBitmap(mCompleteIcon, scorePointX4 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);
            canvas.drawBitmap(mCompleteIcon, scorePointX5 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);

            canvas.drawBitmap(mCompleteScoreIcon, scorePointX1 - mDefaultScoreIcon.getWidth() / 2, 0, null);
            canvas.drawBitmap(mCompleteScoreIcon, scorePointX2 - mDefaultScoreIcon.getWidth() / 2, 0, null);
            canvas.drawBitmap(mCompleteScoreIcon, scorePointX3 - mDefaultScoreIcon.getWidth() / 2, 0, null);
            canvas.drawBitmap(mCompleteScoreIcon, scorePointX4 - mDefaultScoreIcon.getWidth() / 2, 0, null);
            canvas.drawBitmap(mCompleteScoreIcon, scorePointX5 - mDefaultScoreIcon.getWidth() / 2, 0, null);


            // Both text paints are shared by all branches, so each branch sets the size before
            // drawing. Numbers are drawn at 14dp at 2/9 of the height, then the 积分 labels at 8dp
            // at 3/9. Reached milestones use the white complete paint and the rest use the default
            // paint.
            mCompleteTextPaint.setTextSize(dp2px(14));
            mDefultTextPaint.setTextSize(dp2px(14));
            canvas.drawText(onePointIntegral + "", scorePointX1, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(secondPointIntegral + "", scorePointX2, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(thirdPointIntegral + "", scorePointX3, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(fourthPointIntegral + "", scorePointX4, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(fifthPointIntegral + "", scorePointX5, mHeight * 2 / 9, mCompleteTextPaint);
            mCompleteTextPaint.setTextSize(dp2px(8));
            mDefultTextPaint.setTextSize(dp2px(8));
            canvas.drawText("积分", scorePointX1, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX2, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX3, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX4, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX5, mHeight * 3 / 9, mCompleteTextPaint);
        }//听到第四个点
        else if (mReadDuration >= 240) {
            // From 240 to 299, four milestones are lit, and only the fifth number and label stay
            // in the default colour.
            canvas.drawBitmap(mCompleteIcon, scorePointX1 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);
            canvas.drawBitmap(mCompleteIcon, scorePointX2 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);
            canvas.drawBitmap(mCompleteIcon, scorePointX3 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);
            canvas.drawBitmap(mCompleteIcon, scorePointX4 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);

            canvas.drawBitmap(mCompleteScoreIcon, scorePointX1 - mDefaultScoreIcon.getWidth() / 2, 0, null);
            canvas.drawBitmap(mCompleteScoreIcon, scorePointX2 - mDefaultScoreIcon.getWidth() / 2, 0, null);
            canvas.drawBitmap(mCompleteScoreIcon, scorePointX3 - mDefaultScoreIcon.getWidth() / 2, 0, null);
            canvas.drawBitmap(mCompleteScoreIcon, scorePointX4 - mDefaultScoreIcon.getWidth() / 2, 0, null);




            mCompleteTextPaint.setTextSize(dp2px(14));
            mDefultTextPaint.setTextSize(dp2px(14));
            canvas.drawText(onePointIntegral + "", scorePointX1, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(secondPointIntegral + "", scorePointX2, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(thirdPointIntegral + "", scorePointX3, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(fourthPointIntegral + "", scorePointX4, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(fifthPointIntegral + "", scorePointX5, mHeight * 2 / 9, mDefultTextPaint);
            mCompleteTextPaint.setTextSize(dp2px(8));
            mDefultTextPaint.setTextSize(dp2px(8));
            canvas.drawText("积分", scorePointX1, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX2, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX3, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX4, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX5, mHeight * 3 / 9, mDefultTextPaint);

        }//听到第三个点
        else if (mReadDuration >= 180) {
            // From 180 to 239, the first three milestones are lit.
            canvas.drawBitmap(mCompleteIcon, scorePointX1 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);
            canvas.drawBitmap(mCompleteIcon, scorePointX2 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);
            canvas.drawBitmap(mCompleteIcon, scorePointX3 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);

            canvas.drawBitmap(mCompleteScoreIcon, scorePointX1 - mDefaultScoreIcon.getWidth() / 2, 0, null);
            canvas.drawBitmap(mCompleteScoreIcon, scorePointX2 - mDefaultScoreIcon.getWidth() / 2, 0, null);
            canvas.drawBitmap(mCompleteScoreIcon, scorePointX3 - mDefaultScoreIcon.getWidth() / 2, 0, null);


            mCompleteTextPaint.setTextSize(dp2px(14));
            mDefultTextPaint.setTextSize(dp2px(14));
            canvas.drawText(onePointIntegral + "", scorePointX1, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(secondPointIntegral + "", scorePointX2, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(thirdPointIntegral + "", scorePointX3, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(fourthPointIntegral + "", scorePointX4, mHeight * 2 / 9, mDefultTextPaint);
            canvas.drawText(fifthPointIntegral + "", scorePointX5, mHeight * 2 / 9, mDefultTextPaint);
            mCompleteTextPaint.setTextSize(dp2px(8));
            mDefultTextPaint.setTextSize(dp2px(8));
            canvas.drawText("积分", scorePointX1, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX2, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX3, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX4, mHeight * 3 / 9, mDefultTextPaint);
            canvas.drawText("积分", scorePointX5, mHeight * 3 / 9, mDefultTextPaint);

        }//听到第二个点
        else if (mReadDuration >= 120) {
            // From 120 to 179, the first two milestones are lit.
            canvas.drawBitmap(mCompleteIcon, scorePointX1 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);
            canvas.drawBitmap(mCompleteIcon, scorePointX2 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);

            canvas.drawBitmap(mCompleteScoreIcon, scorePointX1 - mDefaultScoreIcon.getWidth() / 2, 0, null);
            canvas.drawBitmap(mCompleteScoreIcon, scorePointX2 - mDefaultScoreIcon.getWidth() / 2, 0, null);

            mCompleteTextPaint.setTextSize(dp2px(14));
            mDefultTextPaint.setTextSize(dp2px(14));

            canvas.drawText(onePointIntegral + "", scorePointX1, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(secondPointIntegral + "", scorePointX2, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(thirdPointIntegral + "", scorePointX3, mHeight * 2 / 9, mDefultTextPaint);
            canvas.drawText(fourthPointIntegral + "", scorePointX4, mHeight * 2 / 9, mDefultTextPaint);
            canvas.drawText(fifthPointIntegral + "", scorePointX5, mHeight * 2 / 9, mDefultTextPaint);

            mCompleteTextPaint.setTextSize(dp2px(8));
            mDefultTextPaint.setTextSize(dp2px(8));

            canvas.drawText("积分", scorePointX1, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX2, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX3, mHeight * 3 / 9, mDefultTextPaint);
            canvas.drawText("积分", scorePointX4, mHeight * 3 / 9, mDefultTextPaint);
            canvas.drawText("积分", scorePointX5, mHeight * 3 / 9, mDefultTextPaint);

        }//听到第一个点
        else if (mReadDuration >= 60) {
            // From 60 to 119, only the first milestone is lit.
            canvas.drawBitmap(mCompleteIcon, scorePointX1 - mCompleteIcon.getWidth() / 2, mHeight * 2 / 3 - mCompleteIcon.getWidth() / 2, null);
            canvas.drawBitmap(mCompleteScoreIcon, scorePointX1 - mDefaultScoreIcon.getWidth() / 2, 0, null);



            mCompleteTextPaint.setTextSize(dp2px(14));
            mDefultTextPaint.setTextSize(dp2px(14));
            canvas.drawText(onePointIntegral + "", scorePointX1, mHeight * 2 / 9, mCompleteTextPaint);
            canvas.drawText(secondPointIntegral + "", scorePointX2, mHeight * 2 / 9, mDefultTextPaint);
            canvas.drawText(thirdPointIntegral + "", scorePointX3, mHeight * 2 / 9, mDefultTextPaint);
            canvas.drawText(fourthPointIntegral + "", scorePointX4, mHeight * 2 / 9, mDefultTextPaint);
            canvas.drawText(fifthPointIntegral + "", scorePointX5, mHeight * 2 / 9, mDefultTextPaint);

            mCompleteTextPaint.setTextSize(dp2px(8));
            mDefultTextPaint.setTextSize(dp2px(8));

            canvas.drawText("积分", scorePointX1, mHeight * 3 / 9, mCompleteTextPaint);
            canvas.drawText("积分", scorePointX2, mHeight * 3 / 9, mDefultTextPaint);
            canvas.drawText("积分", scorePointX3, mHeight * 3 / 9, mDefultTextPaint);
            canvas.drawText("积分", scorePointX4, mHeight * 3 / 9, mDefultTextPaint);
            canvas.drawText("积分", scorePointX5, mHeight * 3 / 9, mDefultTextPaint);

        }
        else {

            // Below 60 no completed icons are drawn, so all five milestones keep the default look
            // and all text uses the default paint.
            mDefultTextPaint.setTextSize(dp2px(14));
            canvas.drawText(onePointIntegral + "", scorePointX1, mHeight * 2 / 9, mDefultTextPaint);
            canvas.drawText(secondPointIntegral + "", scorePointX2, mHeight * 2 / 9, mDefultTextPaint);
            canvas.drawText(thirdPointIntegral + "", scorePointX3, mHeight * 2 / 9, mDefultTextPaint);
            canvas.drawText(fourthPointIntegral + "", scorePointX4, mHeight * 2 / 9, mDefultTextPaint);
            canvas.drawText(fifthPointIntegral + "", scorePointX5, mHeight * 2 / 9, mDefultTextPaint);
            mDefultTextPaint.setTextSize(dp2px(8));
            mDefultTextPaint.setTextSize(28);
            canvas.drawText("积分", scorePointX1, mHeight * 3 / 9, mDefultTextPaint);
            canvas.drawText("积分", scorePointX2, mHeight * 3 / 9, mDefultTextPaint);
            canvas.drawText("积分", scorePointX3, mHeight * 3 / 9, mDefultTextPaint);
            canvas.drawText("积分", scorePointX4, mHeight * 3 / 9, mDefultTextPaint);
            canvas.drawText("积分", scorePointX5, mHeight * 3 / 9, mDefultTextPaint);
        }


        // The marker's centre is at mMargin + progressWidth, the same x where the progress line
        // ends, so the marker follows the bar including its tail past 300.
        canvas.drawBitmap(mCurrentReadIcon, mMargin + progressWidth - mCurrentReadIcon.getWidth() / 2, mHeight * 2 / 3 - mCurrentReadIcon.getWidth() / 2, null);
    }


    /**
     * Only the spec sizes are read, whatever the measure mode, and super.onMeasure sets the
     * measured dimensions. mLineWidth subtracts both margins, so a view narrower than 44dp gets a
     * negative track width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mLineWidth = MeasureSpec.getSize(widthMeasureSpec) - mMargin * 2;
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Converts dp to px using this view's display density and rounds to nearest by adding 0.5
     * before truncation. At density 2.75, 14dp gives 38.5 + 0.5 = 39 px.
     */
    private int dp2px(int dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Replaces all five badge values at once and queues a redraw. They are shown as plain integers
     * via string concatenation.
     */
    public void setIntegral(int onePointIntegral,
                            int secondPointIntegral, int thirdPointIntegral, int fourthPointIntegral, int fifthPointIntegral) {

        this.onePointIntegral = onePointIntegral;
        this.secondPointIntegral = secondPointIntegral;
        this.thirdPointIntegral = thirdPointIntegral;
        this.fourthPointIntegral = fourthPointIntegral;
        this.fifthPointIntegral = fifthPointIntegral;
        invalidate();

    }

    /**
     * The int is widened to float and compared against the fixed thresholds on the next draw. Like
     * any invalidate call, this must run on the UI thread.
     */
    public void setReadDuration(int readDuration) {
        this.mReadDuration = readDuration;
        invalidate();
    }

    /**
     * Clears, then copies all entries from the given list into the view's own list before
     * redrawing. A null argument makes ArrayList.addAll throw.
     */
    public void setReadlist(List<MissionBean.ReadDurationBean> list){
        readDurationBeanList.clear();
        readDurationBeanList.addAll(list);
        invalidate();
    }
}
