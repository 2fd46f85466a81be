/*
 * Shows a one-review summary: user name, content, avatar, and either a rating bar or the creation
 * time, chosen by type and Const.APP. Tapping it stores review arguments on the given fragment and
 * launches the MERCOMMENT screen. With no review model, it hides the comment block, shows
 * placeholder text, and keeps the same tap action on the outer layout. Of the IExiuControl
 * methods, only the validator setter and validateCtrlInput do anything, and getInputValue returns
 * null.
 */
package com.ixradex.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.component.common.CircleImageView;
import net.draberex.components.validator.IValiator;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.TerminalSource;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.util.ImageViewHelper;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class ExiuAcrCommentCtr extends LinearLayout implements IExiuControl<String> {
    private View view;
    private IValiator validator;

    public ExiuAcrCommentCtr(Context context) {
        super(context);

    }

    public ExiuAcrCommentCtr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * type 1 shows the rating bar; any other type hides it and shows the date. subjectId,
     * enumReviewType, IsReviewed and IsShowButton are only used as launch arguments on click.
     */
    public void initView(ReviewViewModel commentModel, final BaseFragment fragment,
                         final Integer subjectId,
                         final String enumReviewType, int type, int color,
                         final boolean IsReviewed, final boolean IsShowButton) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(com.ixradex.R.layout.exiu_comment_crt, this);
        final LinearLayout commentLayout = (LinearLayout) view.findViewById(com.ixradex.R.id.comment_id);
        final LinearLayout comLayout = (LinearLayout) view.findViewById(com.ixradex.R.id.commentlayout);
        TextView nameTextView = (TextView) view.findViewById(com.ixradex.R.id.tv_name);
        final CircleImageView peoplepic = (CircleImageView) view.findViewById(com.ixradex.R.id.peoplepic);
        TextView contentTextView = (TextView) view.findViewById(com.ixradex.R.id.tv_content);
        TextView dataTextView = (TextView) view.findViewById(com.ixradex.R.id.tv_data);
        RatingBarCtrl ratingBar = (RatingBarCtrl) view.findViewById(com.ixradex.R.id.rating_comment);
        if (commentModel != null) {
            contentTextView.setText(commentModel.getContent());
            nameTextView.setText(commentModel.getUserName());
            // The rating bar's initView argument depends on the app: 1 for Android_AcrStore, 5 for
            // Android_CarOwner, 3 for Android_Store. Only CarOwner also shows the date, and other
            // apps skip initView entirely.
            if (type == 1) {
                dataTextView.setVisibility(View.GONE);
                if (Const.APP == TerminalSource.Android_AcrStore) {
                    ratingBar.initView(1);
                } else if (Const.APP == TerminalSource.Android_CarOwner) {
                    ratingBar.initView(5);
                    dataTextView.setVisibility(View.VISIBLE);
                } else if (Const.APP == TerminalSource.Android_Store) {
                    ratingBar.initView(3);
                }

                ratingBar.setInputValue(commentModel.getScore());

            } else {
                ratingBar.setVisibility(View.GONE);
                dataTextView.setVisibility(View.VISIBLE);
            }
            // The date text is filled even when its view is hidden, so making it visible later
            // shows the correct value.
            dataTextView.setText(timestampToDate(commentModel.getCreateDate()));
            @SuppressWarnings("unused")
            ExiuCallBack callBack = new ExiuCallBack() {
                @Override
                public void onSuccess(Object object) {
                    Bitmap bitmap = (Bitmap) object;
                    peoplepic.setImageBitmap(bitmap);
                }
            };
            // The avatar is loaded only when the portrait list is non-empty, using the first URL
            // from it together with the head_portrait_un drawable.
            if (commentModel.getHeadPortrait() != null && commentModel.getHeadPortrait().size() > 0) {
                ImageViewHelper.displayImage(peoplepic,
                        ImageViewHelper.getFirstUrlFromPicStorages(commentModel.getHeadPortrait()), com.ixradex.R.drawable.head_portrait_un);
            }

            // The four arguments are put on the fragment before launch is called, and the click is
            // bound to the whole inflated view.
            view.setOnClickListener(new OnClickListener() {
                @Override
                @SuppressLint("InflateParams")
                public void onClick(View view) {
                    fragment.put("IsShowButton", IsShowButton);
                    fragment.put("subjectId", subjectId);
                    fragment.put("enumReviewType", enumReviewType);
                    fragment.put("IsReviewed", IsReviewed);
                    fragment.launch(true, BaseFragment.FragmentEnum.MERCOMMENT);
                }
            });

        } else {
            // Without a model, the click is bound to comLayout instead, and the arguments and
            // target screen are the same as above.
            commentLayout.setVisibility(View.GONE);
            contentTextView.setText("暂无评论");
            comLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.put("IsShowButton", IsShowButton);
                    fragment.put("subjectId", subjectId);
                    fragment.put("enumReviewType", enumReviewType);
                    fragment.put("IsReviewed", IsReviewed);
                    fragment.launch(true, BaseFragment.FragmentEnum.MERCOMMENT);
                }
            });
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String timestampToDate(Timestamp tt) {
        String s;
        if (tt == null) {
            s = "";
        } else {

            Date date = new Date(tt.getTime());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            s = format.format(date);
        }
        return s;

    }

    @Override
    public void setEditable(boolean b) {

    }

    @Override
    public void setValiator(IValiator validator) {

        this.validator = validator;
    }

    @Override
    public String validateCtrlInput() {
        // A non-null validator message means invalid; null means the input passed or no validator
        // is set.
        if (validator != null && validator.validateInput() != null) {
            return validator.validateInput();
        }
        return null;
    }

    @Override
    public String getInputValue() {

        return null;
    }

    @Override
    public void setInputValue(String t) {

    }

    @Override
    public void cleanInput() {

    }
}
