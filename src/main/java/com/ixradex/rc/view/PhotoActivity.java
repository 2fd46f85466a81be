package com.ixradex.rc.view;

import android.net.Uri;
import android.widget.ImageView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.util.ImageViewHelper;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * 查看聊天中的图片消息（extra "message"）
 */
public class PhotoActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_im_photo;
    }

    @Override
    protected void initView() {
        mTitleHeader.setTitle("图片");
        Message message = getIntent().getParcelableExtra("message");
        if (message != null && message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            Uri uri = imageMessage.getLocalUri() != null ? imageMessage.getLocalUri() : imageMessage.getRemoteUri();
            if (uri != null) {
                ImageViewHelper.displayImage((ImageView) findViewById(R.id.photo), uri.toString(), null);
            }
        }
    }
}
