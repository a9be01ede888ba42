package se.callevan.takorkort.eldatix.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import app.more.AttrIds;
import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;

public class HighScoreRowView extends LinearLayout
{

    private TextView mTitleView;
    private TextView mTextView;
    private TextView mSubTitleView;
    private TextView mPointsView;
    private ImageView mIconView;

    public HighScoreRowView(Context context, String text, String subTitle, Drawable icon, int points)
    {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.row_highscore, this, true);

        init(text, subTitle, icon, points);
    }

    public HighScoreRowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.row_highscore, this, true);

        TypedArray arguments = context.getTheme().obtainStyledAttributes(attrs, AttrIds.highScoreRowView, 0, 0);
        String title, subTitle;
        Drawable icon;
        int points;
        try
        {
            icon = arguments.getDrawable(R.styleable.HighScoreRowView_highScoreIcon);
            points = arguments.getInt(R.styleable.HighScoreRowView_highScorePoints, 0);
            subTitle = arguments.getString(R.styleable.HighScoreRowView_highScoreSubtitle);
            title = arguments.getString(R.styleable.HighScoreRowView_highScoreTitle);
        }
        finally
        {
            arguments.recycle();
        }

        init(title, subTitle, icon, points);
    }

    /**
     * Initialize the Row View
     *
     * @param text        String title text
     * @param subText     String subtitle text
     * @param icon        Icon to use on left side
     * @param points      Points to show on right side
     */
    private void init(String text, String subText, Drawable icon, int points)
    {
        super.setOrientation(LinearLayout.HORIZONTAL);
        super.setWeightSum(12.0f);
        super.setClipToPadding(false);

        mTitleView = findViewById(R.id.row_highscore_title);
        mSubTitleView = findViewById(R.id.row_highscore_subtitle);
        mPointsView = findViewById(R.id.row_highscore_points);
        mIconView = findViewById(R.id.row_highscore_icon);
        mTextView = findViewById(R.id.row_highscore_text);
        mTextView.setVisibility(GONE);

        setTitle(text);
        setSubTitle(subText);
        setIcon(icon);
        setPoints(points);
    }

    /**
     * Set icon to default if url is null or empty, else load it from the url
     *
     * @param url String url of icon image
     * @see app.game.list.AppUtils#isNullOrEmpty(String)
     */
    public void setIcon(String url)
    {
        if (AppUtils.isNullOrEmpty(url))
            mIconView.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
        else
            Picasso.get().load(url).into(mIconView, null);
    }

    /**
     * Set the drawable as icon
     *
     * @param icon Drawable
     */
    public void setIcon(Drawable icon)
    {
        if (icon == null)
        {
            mIconView.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
            return;
        }
        mIconView.setImageDrawable(icon);
    }

    /**
     * Set the drawable resource as icon
     *
     * @param drawableId int resource id
     */
    public void setIcon(int drawableId)
    {
        mIconView.setImageResource(drawableId);
    }

    /**
     * Set points
     *
     * @param points int
     * @see app.game.list.AppUtils#formatNumber(int)
     */
    public void setPoints(int points)
    {
        mPointsView.setText(AppUtils.formatNumber(points));
    }

    /**
     * Set points
     *
     * @param points String
     */
    public void setPoints(String points)
    {
        mPointsView.setText(points);
    }

    /**
     * Set subtitle text
     *
     * @param text String
     */
    public void setSubTitle(String text)
    {
        mSubTitleView.setText(text);
    }

    /**
     * Set subtitle text
     *
     * @param text Spanned
     */
    public void setSubTitle(Spanned text)
    {
        mSubTitleView.setText(text);
    }

    /**
     * Set small text to show inside text view, hidden by default
     *
     * @param resource int resource id
     */
    public void setTextTitle(int resource)
    {
        mTextView.setText(resource);
        mTextView.setVisibility(VISIBLE);
    }

    /**
     * Set small text to show inside text view, hidden by default
     *
     * @param text String
     */
    public void setTextTitle(String text)
    {
        mTextView.setText(text);
        mTextView.setVisibility(VISIBLE);
    }

    /**
     * Set title text on row
     *
     * @param text String
     */
    public void setTitle(String text)
    {
        mTitleView.setText(text);
    }

    /**
     * Set title text on row
     *
     * @param text Spanned
     */
    public void setTitle(Spanned text)
    {
        mTitleView.setText(text);
    }

    /**
     * Show subtitle
     *
     * @param shouldShow boolean
     */
    public void showSubTitle(boolean shouldShow)
    {
        mSubTitleView.setVisibility(shouldShow ? VISIBLE : GONE);
    }

    /**
     * Show small text to show inside text view, hidden by default
     *
     * @param shouldShow boolean
     */
    public void showTextTitle(boolean shouldShow)
    {
        mTextView.setVisibility(shouldShow ? VISIBLE : GONE);
    }

    /**
     * Show the title
     *
     * @param shouldShow boolean
     */
    public void showTitle(boolean shouldShow)
    {
        mTitleView.setVisibility(shouldShow ? VISIBLE : GONE);
    }

    /**
     * Set bottom margin of row
     *
     * @param bottomMargin int margin in pixels
     */
    public void setBottomMargin(int bottomMargin)
    {
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) super.getLayoutParams();

        if (params == null)
            params = new android.widget.FrameLayout.LayoutParams(new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));

        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin);
        super.setLayoutParams(params);
    }
}
