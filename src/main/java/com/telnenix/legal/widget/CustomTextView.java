/*
 * Renders a string as wrapped rows of custom-font text and lets taps pick out single words,
 * blanked-out words or underlined sentences. Each measure pass runs getViewHeight, which wraps the
 * text into mRows and, through trimString, records rects for listed words to underline, for every
 * Nth eligible word to blank out, and for the row segments of each sentence given to setXian.
 * onDraw paints these records in layers: underlines, row text, blanks, then tapped highlights. On
 * a short tap, onTouchEvent tries sentence segments, then blanks, then a binary search for the
 * word under the finger; it stores highlight rects and the tapped area's screen Y span in mRawY,
 * and notifies OnWordClickListener. Setters that change the text or its size re-run init and
 * request a new layout, because every recorded rect comes from measuring.
 */
package com.telnenix.legal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.telnenix.legal.R;
import com.telnenix.legal.bean.ClickedTextBean;
import com.telnenix.legal.bean.WordSentenceBean;
import com.telnenix.legal.utils.ScreenUtil;
import com.telnenix.legal.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomTextView extends View {

    private Paint mLinePaint;
    private Paint mClickTextPaint;
    private Paint mDashLinePaint;
    private Paint mTextPaint;
    private Paint mRectPaint;
    private boolean mBold = false;
    private float mItalicSize = 0;
    //记录点击的text的区域
    private Map<RectF, String> mClickedRectList;
    /**
     * Holds a resolved color value, not a resource id; init copies it into the text paint.
     */
    private int mTextColor;
    private int mTextSize;
    private boolean mMakeGapAble;
    /**
     * Set only by a repeat tap on an already revealed blank, and cleared at the start of every
     * touch event; it makes drawClickedRect underline the highlights.
     */
    private boolean mClickWordOnline;
    /**
     * Set when a tap lands on a sentence segment and a listener exists, so the listener can query
     * isClickWordIsGoodSentence during its callback.
     */
    private boolean mClickWordIsGoodSentence;
    private String mText = "";
    private int mWidth;
    /**
     * Integer-truncated mTextHeight, used as the height of each word highlight rect built in
     * searchWord.
     */
    private int mClickRectHeight;

    private float[] mRawY;//当前点击行上下边界对应设备中Y坐标

    private String mClickWord;//存放点击单词

    private OnWordClickListener mListener;
    /**
     * Countdown that saveGapsLocation carries across rows; a word is blanked when it reaches zero,
     * and the count then restarts at mGapProportion.
     */
    private int mRandom;
    private int mGapProportion;
    private float mCornersRadius;//单词背景矩形的圆角大小
    private boolean mClickable;


    //控件距离四边的内边距
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mPaddingBottom;

    private float mLineSpace;  //行间距
    private float mTextHeight;//测量的文字高度
    private Paint.FontMetrics mFontMetrics;
    // 下划线
    private boolean mDrawLineAble = true;
    // 虚线
    private boolean drawDashLineAble = false;

    private float mStartX = 0;//手指按下X坐标
    private float mStartY = 0;//手指按下Y坐标


    /**
     * These hold color resource ids, which init resolves to colors when it builds the paints.
     */
    private int colorBlack = R.color.FF333333;
    private int colorWhite = R.color.white;
    private int colorYellow = R.color.FFF7D04A;
    private int colorLine2 = R.color.ff90bdbd;
    private int colorDashLine = R.color.ffb2b2b2;
    //每行的文字内容和范围
    private List<Entry> mRows;

    private boolean mMakeNotBookWordLine; //是否将不属于专业词汇画一条下划线
    /**
     * Holds the still-unmatched remainder of the current sentence while rows are laid out; an
     * empty value means no sentence is pending.
     */
    private String mWordSentence; //不足的好句子
    private boolean mMakeGoodSentenceLine; //是否为好句子画下划线
    //需要画下划线的不是大纲词汇（包含了单词）
    private Set<String> mNotBookWords;

    //不是大纲词汇下划线的范围集合
    private Set<RectF> mNotBookWordLines;

    //需要划线的good sentence
    private List<WordSentenceBean> mWordSentenceBeans;

    //用大纲词汇记录下好sentence的范围
    private Map<String, Map<RectF, String>> mGoodSentenceLines;

    //当前sentence开始的字符下标
    private int mStartIndex;

    //当前需要比较的sentence大纲词汇
    private int mCurrentSentencePosition;

    private Map<String, ClickedTextBean> mGapWords;//需要抽空的单词记录


    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    /**
     * Reads the styleable attributes before init builds paints from them; ctv_text may be absent,
     * leaving mText null, which getViewHeight treats like empty text.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        // mTextSize falls back to 50 px.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        mMakeGapAble = a.getBoolean(R.styleable.CustomTextView_ctv_makeGap, false);
        mDrawLineAble = a.getBoolean(R.styleable.CustomTextView_ctv_drawLine, true);
        drawDashLineAble = a.getBoolean(R.styleable.CustomTextView_ctv_drawDashLine, false);
        mClickable = a.getBoolean(R.styleable.CustomTextView_ctv_clickable, false);
        mTextColor = a.getColor(R.styleable.CustomTextView_ctv_textColor, getResources().getColor(colorBlack));
        mTextSize = a.getDimensionPixelSize(R.styleable.CustomTextView_ctv_textSize, 50);
        mLineSpace = a.getDimensionPixelSize(R.styleable.CustomTextView_ctv_lineSpace, 0);
        mText = a.getString(R.styleable.CustomTextView_ctv_text);
        a.recycle();
        init();
    }

    /**
     * 初始化字体的画笔，要打线的画笔，两个Rect的画笔
     */

    private void init() {

        // init runs again from every style setter, so the font asset is reloaded and every paint
        // is rebuilt each time one of them is called.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/kyhFont.otf");
        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(getContext().getResources().getColor(colorWhite));

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(getResources().getColor(colorLine2));

        //虚线画笔
        mDashLinePaint = new Paint();
        mDashLinePaint.setAntiAlias(true);
        mDashLinePaint.setStyle(Paint.Style.STROKE);
        mDashLinePaint.setColor(getResources().getColor(colorDashLine));
        // The stroke is two thirds of a dp, and the {10, 10} pattern gives 10 px dashes separated
        // by 10 px gaps.
        mDashLinePaint.setStrokeWidth(ScreenUtil.getPxByDp(getContext(), 1) * 2 / 3);
        mDashLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        mTextPaint = new Paint();
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTypeface(typeface);
        mTextPaint.setFakeBoldText(mBold);
        mTextPaint.setTextSkewX(mItalicSize);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        // Letter spacing exists only from API 21, so on older devices text is measured and drawn
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTextPaint.setLetterSpacing(0.03f);
        }

        // Same size, font, skew and spacing as mTextPaint, so a highlighted word covers the row
        // text at matching widths; only the color differs.
        mClickTextPaint = new Paint();
        mClickTextPaint.setTextSize(mTextSize);
        mClickTextPaint.setAntiAlias(true);
        mClickTextPaint.setColor(getContext().getResources().getColor(colorYellow));
        mClickTextPaint.setTypeface(typeface);
        mClickTextPaint.setFakeBoldText(mBold);
        mClickTextPaint.setTextSkewX(mItalicSize);
        mClickTextPaint.setTextAlign(Paint.Align.LEFT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mClickTextPaint.setLetterSpacing(0.03f);
        }
        mCornersRadius = ScreenUtil.getPxByDp(getContext(), 2);
        mFontMetrics = mTextPaint.getFontMetrics();
        // FontMetrics.top is negative and bottom positive, so this is the full line box; every row
        // rect and word rect takes this height.
        mTextHeight = Math.abs(mFontMetrics.top - mFontMetrics.bottom);
        mClickRectHeight = (int) (mTextHeight);
        // These guards let init run repeatedly without dropping existing highlights, the screen-Y
        // array or the chosen blanks.
        if (mClickedRectList == null) {
            mClickedRectList = new HashMap<>();
        }
        if (mRawY == null) {
            mRawY = new float[2];
        }
        // The blank map exists only when blanking is enabled, and getViewHeight reads it only
        // under the same flag.
        if (mMakeGapAble && mGapWords == null) {
            mGapWords = new HashMap<>();
        }

        // The view becomes focusable only when taps are handled.
        if (mClickable) {
            setFocusable(true);
        }
    }


    /**
     * Paints in layers, each over the previous one: underlines beneath the text, the row text,
     * then blanks whose filled rects cover their words, and last the tapped highlights on top.
     * drawText reads mRows, which is built during measuring.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawLineAble) {
            if (mNotBookWordLines != null && mNotBookWordLines.size() > 0) {
                drawNotBookWordLines(canvas);
            }
        }
        if (mDrawLineAble) {
            if (mGoodSentenceLines != null && mGoodSentenceLines.size() > 0) {
                drawGoodSentenceLines(canvas);
            }
        }
        drawText(canvas);
        if (mMakeGapAble) {
            if (mGapWords != null && mGapWords.size() > 0) {
                drawGaps(canvas);
            }
        }
        if (mClickable) {
            drawClickedRect(canvas);
        }
    }

    /**
     * 画点击单词的背景和文字
     */
    private void drawClickedRect(Canvas canvas) {
        // Each highlight is a white rounded rect with the word redrawn over it in the yellow
        // paint, using the same vertical centering as drawText.
        if (mClickedRectList != null && !mClickedRectList.isEmpty()) {
            for (HashMap.Entry<RectF, String> entry : mClickedRectList.entrySet()) {
                RectF rect = entry.getKey();
                String word = entry.getValue();
                canvas.drawRoundRect(rect, mCornersRadius, mCornersRadius, mRectPaint);
                canvas.drawText(word, rect.left, (rect.top + rect.bottom) / 2
                        + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent, mClickTextPaint);
                // Only a repeat tap on a revealed blank sets this flag; the underline sits at the
                // font's bottom metric below the baseline, inset 4 px from each end.
                if (mClickWordOnline) {
                    canvas.drawLine(rect.left + 4, (rect.top + rect.bottom) / 2
                            + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent + mFontMetrics.bottom,
                            rect.right - 4, (rect.top + rect.bottom) / 2
                                    + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent + mFontMetrics.bottom, mClickTextPaint);
                }
            }
        }
    }

    /**
     * 画非大纲词汇的下划线
     *
     * @param canvas
     */
    private void drawNotBookWordLines(Canvas canvas) {
        // Both line methods share mLinePaint, so each sets its own stroke width before drawing: 1
        // dp here, 4 dp for sentences.
        mLinePaint.setStrokeWidth(ScreenUtil.getPxByDp(getContext(), 1));
        for (RectF rect : mNotBookWordLines) {
            // Lifting the line by half its stroke puts its lower edge, not its centre, on the
            // font's bottom metric below the baseline.
            canvas.drawLine(rect.left, (rect.top + rect.bottom) / 2
                    + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent
                    + mFontMetrics.bottom - mLinePaint.getStrokeWidth() / 2.f, rect.right, (rect.top + rect.bottom) / 2
                    + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent
                    + mFontMetrics.bottom - mLinePaint.getStrokeWidth() / 2.f, mLinePaint);
        }
    }

    private void drawGoodSentenceLines(Canvas canvas) {
        // Every segment of every sentence gets the same thick line; the outer map's keys only
        // group segments by sentence.
        mLinePaint.setStrokeWidth(ScreenUtil.getPxByDp(getContext(), 4));
        for (Map.Entry<String, Map<RectF, String>> entry : mGoodSentenceLines.entrySet()) {
            Map<RectF, String> lines = entry.getValue();
            for (RectF rect : lines.keySet()) {
                canvas.drawLine(rect.left, (rect.top + rect.bottom) / 2
                        + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent
                        + mFontMetrics.bottom - mLinePaint.getStrokeWidth() / 2.f, rect.right, (rect.top + rect.bottom) / 2
                        + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent
                        + mFontMetrics.bottom - mLinePaint.getStrokeWidth() / 2.f, mLinePaint);
            }
        }
    }


    /**
     * 制作抽空，当前的word乱数为0的时候，就需要在该word的下面打线
     *
     * @param canvas
     */
    private void drawGaps(Canvas canvas) {
        // The fill rect uses the yellow paint in its default fill style and hides the row text
        // drawn earlier; the word is drawn back in the normal text color only once the blank has
        // been tapped.
        for (Map.Entry<String, ClickedTextBean> entry : mGapWords.entrySet()) {
            String text = entry.getKey();//需要抽空的单词的内容
            ClickedTextBean bean = entry.getValue();
            RectF rect = bean.getRectF();//需要抽空的单词的范围
            boolean isClick = bean.isClicked();//当前单词是否点击过
            canvas.drawRect(rect, mClickTextPaint);//首先画一个黄色矩形作为背景
            canvas.drawLine(rect.left, (rect.top + rect.bottom) / 2
                    + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent
                    + mFontMetrics.bottom, rect.right, (rect.top + rect.bottom) / 2
                    + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent
                    + mFontMetrics.bottom, mTextPaint);
            //点击过的空才画出单词内容
            if (isClick) {
                canvas.drawText(text, rect.left, (rect.top + rect.bottom) / 2
                        + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent, mTextPaint);
            }
        }
    }

    //画每行的文字
    private void drawText(Canvas canvas) {
        // The baseline centres the glyphs in the row: for a row from 0 to 60 with ascent -40 and
        // descent 10 it is 30 + 25 - 10 = 45, so the glyphs span 5 to 55.
        for (Entry entry : mRows) {
            String text = entry.getKey();// text 每行的文字内容
            RectF rect = entry.getValue();  //rect 每行的范围
            canvas.drawText(text, rect.left, (rect.top + rect.bottom) / 2
                    + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent, mTextPaint);
            //虚线
            if (drawDashLineAble) {
                // The dashed rule sits four dash-stroke widths below the font's bottom metric,
                // lower than the solid underlines.
                canvas.drawLine(rect.left, (rect.top + rect.bottom) / 2
                        + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent
                        + mFontMetrics.bottom + mDashLinePaint.getStrokeWidth() * 4, rect.right,
                        (rect.top + rect.bottom) / 2
                                + (mFontMetrics.descent - mFontMetrics.ascent) / 2 - mFontMetrics.descent
                                + mFontMetrics.bottom + mDashLinePaint.getStrokeWidth() * 4, mDashLinePaint);
            }

        }
    }

    /**
     * With taps disabled, every event goes straight to super. Otherwise both click-kind flags are
     * cleared on each event, so they describe only the latest tap. ACTION_DOWN returns true to
     * keep receiving the gesture, and ACTION_UP counts as a tap only when it lies under 50 px from
     * the press on both axes. Sentence segments are tried first, then blanks, then a plain word
     * lookup; only the word path also passes the event on to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClickable) {
            mClickWordOnline = false;
            mClickWordIsGoodSentence = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = event.getX();
                    mStartY = event.getY();
                    return true;

                case MotionEvent.ACTION_UP:
                    float x = event.getX();
                    float y = event.getY();
                    if (Math.abs(x - mStartX) < 50 && Math.abs(y - mStartY) < 50) {
                        if (clickGoodSentenceLine(event)) {
                            //查找的是good sentence
                            invalidate();
                            return true;
                        } else if (clickGapLine(event)) {
                            //查找的是空格
                            invalidate();
                            return true;
                        } else {
                            clickOther(event);
                            invalidate();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 如果点击的不属于好句子，空格，直接用点击的x,y查找就可以了，查找的单词在没有被大纲划线的
     *
     * @param event
     */

    private void clickOther(MotionEvent event) {
        // Rows are hit-tested with the press coordinates, not the release ones; only the first row
        // containing the point is searched, with x made relative to the left padding where row
        // text starts.
        for (Entry entry : mRows) {
            String text = entry.getKey();
            RectF rect = entry.getValue();
            //检查系统当前点击的坐标是否在这些区域内
            if (rect.contains(mStartX, mStartY)) {
                // 如果点击坐标在当前区域内
                float x = mStartX - mPaddingLeft;
                //调用该方法
                searchWord(rect, text, x, event);
                break;
            }
        }
    }


    /**
     * Binary-searches for the character index whose prefix widths bracket x, then grows the match
     * left and right over letters to cover the whole word. With 10 px per character, text "cat
     * dog" and x = 45: middle 3 gives widths 30 and 40, so start becomes 4; middle 5 gives 50 and
     * 60, so end becomes 4; middle 4 gives 40 and 50 and hits 'd'. Expansion stops at the space
     * and at the end, selecting "dog" with a 40 px prefix.
     */
    private void searchWord(RectF rect, String text, float x, MotionEvent event) {
        int start = 0;
        int end = text.length() - 1;
        // Taps left of the text, past its measured width or on an empty row select nothing.
        if (x < 0 || x > mTextPaint.measureText(text) || end < start) {
            return;
        }
        while (start <= end) {
            int middle = (start + end) / 2;
            String strMiddle = text.substring(0, middle);
            float widthMiddle = mTextPaint.measureText(strMiddle);
            String strAfterMiddle = text.substring(0, middle + 1);
            float widthAfterMiddle = mTextPaint.measureText(strAfterMiddle);
            if (x < widthMiddle) {
                end = middle - 1;
            } else if (x > widthAfterMiddle) {
                start = middle + 1;
            } else {
                String sub = text.substring(middle, middle + 1);
                boolean letter = StringUtil.isLetter(sub.charAt(0));
                // A hit on a space or punctuation ends the search with no selection and no
                // callback.
                if (letter) {
                    int i = middle - 1;
                    if (i >= 0) {
                        while ((i >= 0) && StringUtil.isLetter(text.charAt(i))) {
                            i--;
                        }
                    }
                    int j = middle + 1;
                    if (j <= text.length() - 1) {
                        while ((j <= text.length() - 1) && StringUtil.isLetter(text.charAt(j))) {
                            j++;
                        }
                    }
                    String strSelected = text.substring(i + 1, j);
                    String pre = text.substring(0, i + 1);
                    float strSelectedWidth = mTextPaint.measureText(strSelected);
                    float preWidth = mTextPaint.measureText(pre);
                    // Both heights derive from mTextHeight, so the offset that centres this rect
                    // in its row is under half a pixel.
                    RectF clickedRectF = new RectF(mPaddingLeft + preWidth, rect.top + (rect.height() - mClickRectHeight) / 2, mPaddingLeft + preWidth
                            + strSelectedWidth, rect.top + (rect.height() - mClickRectHeight) / 2 + mClickRectHeight);
                    // Adds to the existing highlight map, so earlier highlights stay drawn until
                    // the map is replaced through setClickedRectList or by a sentence tap.
                    mClickedRectList.put(clickedRectF, strSelected);
                    //确定下标的最上方Y轴坐标，和最下方y坐标分别是多少
                    mRawY[0] = event.getRawY() - (mStartY - rect.top);
                    mRawY[1] = event.getRawY() + (rect.bottom - mStartY);
                    // mClickWord is updated only when a listener exists, and the listener receives
                    // the live highlight map, not a copy.
                    if (mListener != null) {
                        mClickWord = strSelected;
                        mListener.onWordClickListener(mClickedRectList, mClickWord);

                    }
                }
                return;
            }
        }
    }

    /**
     * 判断是否查找的时候挖空，
     */
    private boolean clickGapLine(MotionEvent event) {
        // The first blank rect containing the press wins. A first tap only marks the blank
        // clicked, so drawGaps shows its word; a later tap adds the blank to the highlights with
        // an underline and notifies the listener. Either way true is returned, so no word lookup
        // follows.
        if (mMakeGapAble && (mGapWords != null && !mGapWords.isEmpty())) {
            for (HashMap.Entry<String, ClickedTextBean> entry : mGapWords.entrySet()) {
                String text = entry.getKey();
                ClickedTextBean bean = entry.getValue();
                boolean isClick = bean.isClicked();
                RectF rect = bean.getRectF();
                //如果当前点击的地方是挖空的位置
                if (rect.contains(mStartX, mStartY)) {
                    mRawY[0] = event.getRawY() - (mStartY - rect.top);
                    mRawY[1] = event.getRawY() + (rect.bottom - mStartY);
                    //如果当前rect是第一次点击，不能显示，需要设置为已经点击过，
                    //第二次点击的时候才可以显示出来
                    if (isClick) {
                        mClickedRectList.put(rect, text);
                        mClickWordOnline = true;
                        if (mListener != null) {
                            mClickWord = text;
                            mListener.onWordClickListener(mClickedRectList, mClickWord);
                        }
                    } else {
                        bean.setClicked(true);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否点击到了划线的部分，如果是就查找当前范围内的所有的单词内容
     *
     * @param event
     * @return
     */
    private boolean clickGoodSentenceLine(MotionEvent event) {
        // For each sentence, all its segments are scanned for the topmost and bottommost, so mRawY
        // spans the whole sentence rather than only the tapped row. The first sentence with a
        // segment under the press is reported, with its key as the word, and the loop stops; a
        // press outside every segment leaves the highlights untouched.
        if (mDrawLineAble && (mGoodSentenceLines != null && !mGoodSentenceLines.isEmpty())) {
            boolean isClick = false;
            for (HashMap.Entry<String, Map<RectF, String>> entry : mGoodSentenceLines.entrySet()) {
                String key = entry.getKey();//点击对应的大纲词汇
                Map<RectF, String> line = entry.getValue();//大纲词汇选中的范围集合
                // Together topRect and bottomRect span the whole sentence for mRawY.
                RectF topRect = null;//当前范围内最上方的矩形
                RectF bottomRect = null;//当前范围内最下方的矩形
                //是否点击到好句子范围
                boolean isIn = false;
                for (RectF rect : line.keySet()) {
                    if (topRect == null) {
                        topRect = rect;
                    } else {
                        if (rect.top <= topRect.top) {
                            topRect = rect;
                        }

                    }
                    if (bottomRect == null) {
                        bottomRect = rect;
                    } else {
                        if (rect.bottom > bottomRect.bottom) {
                            bottomRect = rect;
                        }
                    }

                    if (rect.contains(mStartX, mStartY)) {
                        isIn = true;
                        // Keeps a copy of the sentence's map, so drawClickedRect highlights
                        // every segment of the tapped sentence.
                        mClickedRectList = new HashMap<>(line);
                    }
                }
                if (!isIn) {
                    continue;
                }
                isClick = true;
                mRawY[0] = event.getRawY() - (mStartY - topRect.top);
                mRawY[1] = event.getRawY() + (bottomRect.bottom - mStartY);
                if (mListener != null) {
                    mClickWordIsGoodSentence = true;
                    mClickWord = key;
                    mListener.onWordClickListener(mClickedRectList, mClickWord);
                }
                break;

            }
            return isClick;
        }
        return false;

    }

    /**
     * True only between a sentence tap with a listener attached and the next touch event, since
     * onTouchEvent clears the flag first.
     */
    public boolean isClickWordIsGoodSentence() {
        return mClickWordIsGoodSentence;
    }


    /**
     * The width follows the parent's spec, but the measured height is always replaced by the
     * laid-out height, whatever the height spec asks. Padding is cached because layout and hit
     * testing both use it, and mWidth becomes the wrapping width. Each pass rebuilds every row and
     * record and notifies the listener again.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mWidth = width - mPaddingLeft - mPaddingRight;
        int height = (int) getViewHeight();
        setMeasuredDimension(width, height);
    }

    /**
     * 获取测量的view的高度
     * 控件高度等于（行数*行高）+上下内边距
     */
    private float getViewHeight() {
        // Rows are rebuilt from scratch on every measure pass.
        if (mRows == null) {
            mRows = new ArrayList<>();
        }
        if (mRows.size() > 0) {
            mRows.clear();
        }
        // Blanks are chosen only while the blank map is still empty, so after the first layout the
        // existing blanks and their rects are kept rather than chosen again.
        boolean isFirst = false;
        if (mMakeGapAble) {
            isFirst = mGapWords.isEmpty();
        }
        // Sentence matching restarts from the first sentence; segment maps are cleared in place,
        // so the maps already handed to the listener are the ones refilled.
        if (mGoodSentenceLines != null && mWordSentenceBeans != null && mWordSentenceBeans.size() > 0) {
            mStartIndex = mWordSentenceBeans.get(0).getCharStartIndex();
            mCurrentSentencePosition = 0;
            mWordSentence = "";
            for (Map<RectF, String> lines : mGoodSentenceLines.values()) {
                lines.clear();
            }
        }
        if (mText != null && mText.length() > 0) {
            StringBuilder word = new StringBuilder();
            StringBuilder line = new StringBuilder();
            float currentTop = mPaddingTop;//初始top坐标为上内边距累积高度
            float currentLeft = mPaddingLeft + 1;//初始left坐标为左内边距
            float currentWidth = 0;//当前宽度默认是0
            int lineNumber = 0;//行数

            //循环遍历mText的每一个字符
            for (int j = 0; j < mText.length(); j++) {

                // mStartIndex and mCurrentSentencePosition are reset at the start of each measure, and they
                // advance as sentences are found, so sentences must arrive in text order.
                if (mMakeGoodSentenceLine && mWordSentenceBeans != null && mWordSentenceBeans.size() > 0) {
                    //到达当前sentence开始的下标时取出该sentence
                    if (j == mStartIndex) {
                        // The sentence text is loaded once the loop reaches its start index, and
                        // rows emitted after that point are matched against it by
                        // saveGoodSentenceLine.
                        mWordSentence = mWordSentenceBeans.get(mCurrentSentencePosition).getStrageWord();
                    }
                }
                //当前正在迭代的字符
                char ch = mText.charAt(j);
                // Letters collect into word; any other character is placed together with the
                // pending word, so a word and the space or punctuation after it wrap as one unit.
                if (StringUtil.isLetter(ch)) {//如果当前迭代的是字母
                    word.append(ch);
                } else if (ch == '\n') {//如果当前迭代的是换行字符
                    if (word.length() > 0) {//当前已有单词，则需要在当前行添加该单词
                        // A word that doesn't fit moves to a row of its own, as at the text's end.
                        if (currentWidth + mTextPaint.measureText(word.toString()) > mWidth) {
                            trimString(line, false, currentLeft, currentTop, isFirst, mMakeNotBookWordLine);
                            line.delete(0, line.length());
                            currentTop += mTextHeight + mLineSpace;
                            lineNumber++;
                        }
                        line.append(word);//将当前行增加临时字符
                        word.delete(0, word.length());//重置字符长度
                    }
                    trimString(line, false, currentLeft, currentTop, isFirst, mMakeNotBookWordLine);
                    currentTop += mTextHeight + mLineSpace;//更新currentTop截止到当前行底侧Y坐标
                    line.delete(0, line.length());//将当前行字符长度重置
                    lineNumber++;
                    currentWidth = 0;//当前行宽度重置为0
                } else {//当前字符
                    float chWidth;
                    //当前迭代出现的字符宽度，有字符时，combine进行测量，combine不存在时，单个字符测量
                    if (word.length() > 0) {
                        word.append(ch);
                        chWidth = mTextPaint.measureText(word.toString());
                    } else {
                        // With no pending word the character is measured alone, so runs of
                        // non-letter characters such as CJK text can wrap between any two
                        // characters.
                        chWidth = mTextPaint.measureText(String.valueOf(ch));
                    }
                    //如果当前行宽度未超出mWidth（换行最大宽度）(控件实际宽度-左右内边距之和)，则添加
                    if (currentWidth + chWidth <= mWidth) {
                        currentWidth = appendWord(currentWidth, line, word.length() > 0 ?
                                word : Character.valueOf(ch), chWidth);//累积当前行字符宽度
                        //重置字符长度
                        if (word.length() > 0) {
                            word.delete(0, word.length());
                        }
                    } else {//如果当前行宽度已经超出mWidth，则换行，同上，再将当前迭代字符添加
                        // Worked case: with mWidth 100, a row width of 70 and "cat " measuring 40,
                        // the total is 110, so the row is emitted and "cat " opens the next row at
                        // width 40. A unit wider than mWidth is still placed, alone on its row.
                        trimString(line, true, currentLeft, currentTop, isFirst, mMakeNotBookWordLine);
                        currentTop += mTextHeight + mLineSpace;//累积当前行高度
                        line.delete(0, line.length());//重置当前行字符长度
                        currentWidth = 0;//重置当前行宽度为0
                        currentWidth = appendWord(currentWidth, line, word.length() > 0 ?
                                word : Character.valueOf(ch), chWidth);//累积当前行字符宽度
                        //重置字符长度
                        if (word.length() > 0) {
                            word.delete(0, word.length());
                        }
                        lineNumber++;//累积行数
                    }
                }
            }
            //最后一个单词处理
            if (word.length() > 0) {
                float wordLength = mTextPaint.measureText(word.toString());
                if (currentWidth + wordLength <= mWidth) {//如果当前行宽度未超出mWidth（换行最大宽度）
                    line.append(word);//将currentWord累积到currentLine中
                } else {//如果当前行宽度已经超出，则换行
                    trimString(line, false, currentLeft, currentTop, isFirst, mMakeNotBookWordLine);
                    line.delete(0, line.length());//清空currentLine
                    currentTop += mTextHeight + mLineSpace;//累积行高度
                    line.append(word);//将currentWord累积到currentLine中
                    lineNumber++;//累积行数
                }
            }
            if (line.length() > 0) {//处理最后一行
                trimString(line, false, currentLeft, currentTop, isFirst, mMakeNotBookWordLine);
                // lineNumber counts every emitted row, including empty ones from consecutive
                // newlines; for 3 rows of height 60, line space 10 and 20 px top and bottom
                // padding, the returned height is 180 + 20 + 40 + 2 = 242.
                lineNumber++;
            }
            // Reported after every layout of non-empty text; the blank map is null unless blanking
            // is enabled, and the sentence map is null until setXian is called.
            if (mListener != null) {
                mListener.onDataInitListener(mGapWords, mNotBookWordLines, mGoodSentenceLines);
            }
            // view的高度为（行数*行高）+行间距+上下内边距
            return (lineNumber * mTextHeight) + mLineSpace * (lineNumber - 1) + mPaddingBottom + mPaddingTop + 2;
        } else {
            // Null or empty text measures zero height, so the view collapses.
            return 0;
        }
    }


    /**
     * 追加单词并返回当前行的宽度
     *
     * @param currentWidth 当前行的宽度
     * @param line         当前行字符缓冲
     * @param currentWord  当前单词的字符缓冲
     * @param chWidth      当前单词的宽度
     * @return 返回当前行的宽度
     */
    private float appendWord(float currentWidth, StringBuilder line, Object currentWord, float chWidth) {
        // The Object parameter takes either the pending word builder or a boxed char;
        // append(Object) adds its string form.
        line.append(currentWord);//将该单词累积到该行中
        currentWidth += chWidth;//累积该行宽度
        return currentWidth;
    }


    /**
     * 保存一行的内容和范围，并记录该行中好句子、挖空和非大纲词汇的位置
     *
     * @param line  当前行的字符
     * @param left 该行左侧的x坐标
     * @param top  该行顶侧的y坐标
     */
    private void trimString(StringBuilder line, boolean begin, float left, float top, boolean first, boolean makeNotBookWordLine) {
        // The row rect starts 2 px left of the given left, spans the measured width of the whole
        // row string and is one text height tall. Sentence matching runs for every row, blanks are
        // picked only on the first layout with a positive proportion, and underline rects are
        // recorded only when the word set is non-empty and lines are drawn.
        String oneLine = line.toString();
        RectF rect = new RectF(left - 2, top, left + mTextPaint.measureText(oneLine) - 2, mTextHeight + top);
        mRows.add(new Entry(oneLine, rect));
        saveGoodSentenceLine(oneLine, rect);
        if (mMakeGapAble && mGapProportion > 0 && first) {
            saveGapsLocation(oneLine, rect);
        }
        if (makeNotBookWordLine && mDrawLineAble && mNotBookWords != null && mNotBookWords.size() > 0) {
            saveLinesLocation(oneLine, rect);
        }

    }

    /**
     * 保存非大纲词汇的线和范围
     *
     * @param oneLine
     * @param rect
     */

    private void saveLinesLocation(String oneLine, RectF rect) {
        // Tokens are cut at spaces and at CJK and ASCII punctuation, then lowercased before
        // lookup, so set entries match only in lowercase.
        String splitP = "[\u0020、，。；？！,.;?!]";
        String[] words = oneLine.split(splitP);
        if (words.length == 0) {
            return;
        }
        int start = 0;
        for (int i = 0; i < words.length; i++) {
            String temp = words[i];
            temp = temp.toLowerCase();
            //当前单词不是大纲词汇
            if (mNotBookWords.contains(temp)) {
                RectF rectF = new RectF();
                // Searching from start, which advances by each token plus one separator, maps a
                // repeated word to its own occurrence instead of the first one; an empty token
                // between adjacent separators still advances it by one.
                String pre = oneLine.substring(0, oneLine.indexOf(words[i], start));
                float preWidth = mTextPaint.measureText(pre);
                float wordWidth = mTextPaint.measureText(words[i]);
                rectF.set(preWidth, rect.top, preWidth + wordWidth, rect.bottom);
                mNotBookWordLines.add(rectF);
            }
            start += words[i].length() + 1;

        }
    }

    /**
     * 存储挖空的范围
     *
     * @param oneLine 当前整行内容
     * @param rect    当前行的范围
     */
    private void saveGapsLocation(String oneLine, RectF rect) {
        //要分割word的所有分割标点
        String splitP = "[\u0020、，。；？！,.;?!]";
        String[] words = oneLine.split(splitP);
        if (words.length == 0) {
            return;
        }
        for (String text : words) {

            // Only tokens made entirely of ASCII letters and longer than three characters count.
            // If mRandom starts at 3 and mGapProportion is 3, the third, sixth and ninth eligible
            // words become blanks, with the count carrying over between rows.
            if (text.matches("[a-zA-Z]+") && text.length() > 3) {
                //当前存储的单词合法
                mRandom--;
                if (mRandom == 0) {
                    //符合随机数记录条件
                    mRandom = mGapProportion;
                    RectF rectF = new RectF();
                    // indexOf finds the word's first occurrence in the row, and the map is keyed
                    // by word text, so a word chosen twice keeps only its latest rect.
                    String pre = oneLine.substring(0, oneLine.indexOf(text));
                    float preWidth = mTextPaint.measureText(pre);
                    float wordWidth = mTextPaint.measureText(text);
                    rectF.set(rect.left + preWidth, rect.top, rect.left + preWidth + wordWidth, rect.bottom);
                    mGapWords.put(text, new ClickedTextBean(rectF, false));
                }
            }
        }

    }

    /**
     * 存储划线good sentence的集合
     *
     * @param oneLine 当前整行内容
     * @param rect    当前行的范围
     */
    private void saveGoodSentenceLine(String oneLine, RectF rect) {
        Log.e("textdebug", "saveGoodSentenceLine: " + oneLine);
        // Nothing is recorded until the layout loop has loaded a sentence into mWordSentence.
        if (TextUtils.isEmpty(mWordSentence)) {
            return;
        }
        if (mWordSentenceBeans == null || mCurrentSentencePosition >= mWordSentenceBeans.size()) {
            return;
        }
        // Segments are filed under the current sentence's key, so sentences with identical text
        // share one map.
        Map<RectF, String> lines = mGoodSentenceLines.get(mWordSentenceBeans.get(mCurrentSentencePosition).getStrageWord());
        // When the whole remainder lies in this row it becomes one segment, and matching moves to
        // the next sentence and its start index; after the last sentence the position stays put
        // with nothing pending.
        if (oneLine.contains(mWordSentence)) {
            String pre = oneLine.substring(0, oneLine.indexOf(mWordSentence));
            float preWidth = mTextPaint.measureText(pre);
            float wordWidth = mTextPaint.measureText(mWordSentence);
            lines.put(new RectF(rect.left + preWidth, rect.top, rect.left + preWidth + wordWidth, rect.bottom), mWordSentence);
            mWordSentence = "";
            if (mCurrentSentencePosition < mWordSentenceBeans.size() - 1) {
                mCurrentSentencePosition++;
                mStartIndex = mWordSentenceBeans.get(mCurrentSentencePosition).getCharStartIndex();
            }
        } else {
            String[] words = mWordSentence.split(" ");
            if (words.length == 0) {
                return;
            }
            String first = words[0];
            // Otherwise a row containing the first word plus a space is taken to hold the
            // sentence's start, running to the row's end. With "make it work" and the row "we make
            // it", getBeginIndex trims to "make it", begin is 3, that part is recorded, and the
            // remainder becomes "work", which the next row then matches whole.
            if (oneLine.contains(first + " ")) {
                //本行包含sentence的第一个单词
                int begin = getBeginIndex(oneLine, mWordSentence);
                String pre = oneLine.substring(0, begin);
                String sentencePart = oneLine.substring(begin);
                float preWidth = mTextPaint.measureText(pre);
                float wordWidth = mTextPaint.measureText(sentencePart);
                lines.put(new RectF(rect.left + preWidth, rect.top, rect.left + preWidth + wordWidth, rect.bottom), mWordSentence);
                mWordSentence = mWordSentence.replace(sentencePart, "").trim();
            }
        }


    }

    /**
     * 从后往前截短xian，直到oneLine以其结尾，返回该结尾在oneLine中的开始index
     *
     * @param oneLine
     * @param xian
     * @return
     */
    private int getBeginIndex(String oneLine, String xian) {
        // Drops characters from the end until the row ends with what remains; if no prefix
        // matches, it returns the row length, giving an empty segment.
        while (!oneLine.endsWith(xian)) {
            xian = xian.substring(0, xian.length() - 1);
            if (xian.length() == 0) {
                break;
            }
        }
        return oneLine.length() - xian.length();
    }

    /**
     * Layout depends on the text, so a new measure pass is requested; existing blanks are kept,
     * since init does not clear them and getViewHeight picks blanks only while their map is empty.
     */
    public void setText(String text) {
        mText = text;
        init();
        requestLayout();
    }


    /**
     * Takes sp and converts to px; init rebuilds the paints and font metrics, and a new layout
     * follows because row heights change.
     */
    public void setTextSize(int textSize) {
        mTextSize = ScreenUtil.sp2px(getContext(), textSize);
        init();
        requestLayout();
    }

    /**
     * Takes a color resource id; a color change leaves sizes unchanged, so only a redraw is
     * requested.
     */
    public void setTextColor(int textColor) {
        mTextColor = getResources().getColor(textColor);
        init();
        invalidate();
    }

    /**
     * Returns the live array, which each click overwrites in place: index 0 holds the screen Y of
     * the top, index 1 that of the bottom.
     */
    public float[] getRawY() {
        return mRawY;
    }

    /**
     * Rebuilds the paints and redraws without requesting a new layout.
     */
    public void setTextBold(boolean textBold) {
        mBold = textBold;
        init();
        invalidate();
    }

    public void setItalicSize(float italicSize) {
        mItalicSize = italicSize;
        init();
        invalidate();
    }


    /**
     * Later word and blank taps add to this same map object.
     */
    public void setClickedRectList(Map<RectF, String> clickedRectList) {
        mClickedRectList = clickedRectList;
        invalidate();
    }

    public void setOnWordClickListener(OnWordClickListener listener) {
        mListener = listener;
    }

    /**
     * 设置需要画下划线的好句子，点击时可以取出下划线的所有内容
     */
    public void setXian(List<WordSentenceBean> wordSentenceBeans) {
        // The list must be non-empty, since its first element is read. One empty segment map per
        // sentence is created here; the maps stay empty until the next measure pass, which this
        // method does not request.
        mMakeGoodSentenceLine = true;
        mWordSentenceBeans = wordSentenceBeans;
        mStartIndex = wordSentenceBeans.get(0).getCharStartIndex();
        mCurrentSentencePosition = 0;

        //初始化每个好句子的范围集合
        mGoodSentenceLines = new HashMap<>();
        for (WordSentenceBean bean : mWordSentenceBeans) {
            Map<RectF, String> lines = new HashMap<>();
            mGoodSentenceLines.put(bean.getStrageWord(), lines);
        }
    }

    /**
     * onDataInitListener fires at the end of every layout of non-empty text; onWordClickListener
     * fires for word taps, repeat taps on revealed blanks and sentence taps, with the sentence key
     * passed as the word for sentences.
     */
    public interface OnWordClickListener {
        /**
         * 数据初始化回调，控件每次数值变化都会回调该方法
         *
         * @param gaps
         */
        void onDataInitListener(Map<String, ClickedTextBean> gaps, Set<RectF> NotOutlineWordLists, Map<String, Map<RectF, String>> xianLists);

        void onWordClickListener(Map<RectF, String> clickedRectList, String word);
    }


    /**
     * 这个内部类专门用来存放控件需要展示的每行内容和坐标区域
     */
    private static class Entry {
        private String key; //当前行的内容
        private RectF value; //当前行的rect区域

        /**
         * Pairs one laid-out row's text with its rect; getViewHeight creates these, and drawText
         * and clickOther read them.
         */
        Entry(String key, RectF value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public RectF getValue() {
            return value;
        }

        public void setValue(RectF value) {
            this.value = value;
        }
    }
}
