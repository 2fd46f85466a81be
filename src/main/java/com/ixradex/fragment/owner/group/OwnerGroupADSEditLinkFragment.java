/*
 * Edits the link of the single IMGroupAdViewModel stored under ADS_MODEL. A blank link opens an
 * editable field. An existing link opens read-only, and the button then checks the link's format
 * before opening it in a web view. The delete text clears the field, makes it editable and turns
 * the button into a paste-from-clipboard action. clickRight writes the text into the model, hides
 * the keyboard, pops back and sends ADS_UI_REFRESH so the ad list relabels its rows.
 */
package com.ixradex.fragment.owner.group;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.im.IMGroupAdViewModel;
import com.ixradex.util.CommonUtil;

import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ToastUtil;

/**
 * 广告链接编辑
 */

public class OwnerGroupADSEditLinkFragment extends BaseFragment {
    private TitleHeader mTopbar;
    private EditText mEdtLink;
    private TextView mTvDelete;
    private Button mBtnNext;
    private IMGroupAdViewModel adViewModel;
    private ClipboardManager mClipboard;
    /**
     * Argument key for the ad model. The list fragment puts the row's model here before launching.
     */
    public static final String ADS_MODEL = "OwnerGroupADSEditLinkFragmentADSModel";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required before onCreateView and clickRight, which both dereference it.
        adViewModel = (IMGroupAdViewModel) get(ADS_MODEL);
    }

    @Override
    public void clickRight() {
        // Whatever text is in the field is stored, including an empty string. A blank link makes
        // the list row show the add-link label again and blocks the list's save.
        adViewModel.setAdUrl(mEdtLink.getText().toString());
        CommonUtil.keyBoard(getView(), false);
        popStack();
        // Sent after popStack. The list fragment's subscriber then relabels every row from its
        // model.
        RxBus.getInstance().send(1, OwnerGroupADSEditFragment.ADS_UI_REFRESH);
    }

    @Override
    public void clickBack() {
        CommonUtil.keyBoard(getView(), false);
        super.clickBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_owner_group_ads_edit_link, container, false);
        mTopbar = (TitleHeader) inflate.findViewById(R.id.topbar);
        mEdtLink = (EditText) inflate.findViewById(R.id.edt_link);
        mTvDelete = (TextView) inflate.findViewById(R.id.tv_delete);
        mBtnNext = (Button) inflate.findViewById(R.id.btn_next);
        String adUrl = adViewModel.getAdUrl();
        mEdtLink.setText(adUrl);
        if (TextUtils.isEmpty(adUrl)) {
            mTvDelete.setVisibility(View.GONE);
            mTopbar.setTitle("添加链接");
        } else {
            // An existing link is read-only until the delete text is tapped.
            mEdtLink.setEnabled(false);
            mTopbar.setType(0);
        }
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the button's open-link listener with the paste action, so after
                // deleting, the button no longer opens the link.
                mEdtLink.setText("");
                mEdtLink.setEnabled(true);
                mBtnNext.setText("直接粘贴");
                mTopbar.setType(1);
                mBtnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pasteToResult();
                    }
                });
                mTopbar.setTitle("替换链接");
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEdtLink.getText().toString().matches("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})" +
                        "|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?")) {
                    launchWeb("链接", mEdtLink.getText().toString());
                } else {
                    ToastUtil.showShort("链接格式错误");
                }
            }
        });

        return inflate;
    }

    /**
     * Joins the text of every clip item into one string and puts it in the field. An empty
     * clipboard shows a toast and clears the field, because result stays "".
     */
    private void pasteToResult() {
        String result = "";
        // Looked up on the first paste and reused afterwards.
        if (mClipboard == null)
            mClipboard = (ClipboardManager) (getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
        if (!mClipboard.hasPrimaryClip()) {
            ToastUtil.showShort("粘贴板为空");
        } else {
            ClipData clipData = mClipboard.getPrimaryClip();
            int count = clipData.getItemCount();
            for (int i = 0; i < count; ++i) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence str = item.coerceToText(getContext());
                result += str;
            }
        }
        mEdtLink.setText(result);
    }
}
