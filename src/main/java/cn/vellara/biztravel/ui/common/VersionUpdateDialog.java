package cn.vellara.biztravel.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.vellara.biztravel.R;

import com.vellara.library.databinding.HcdialogBinding;

/**
 * Tells of a newer version: its remark, an update button and, unless the update is forced, a
 * button that closes the dialog. It uses the library's hcdialog view.
 */
public class VersionUpdateDialog extends Dialog {
    private final HcdialogBinding binding;

    public VersionUpdateDialog(Context context) {
        super(context);
        binding = HcdialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvTitle.setText(R.string.cnbase_version_update_title);
        binding.butLeft.setText(android.R.string.cancel);
        binding.butRight.setText(R.string.cnbase_version_update_now);
        binding.butLeft.setOnClickListener(v -> dismiss());
    }

    public void setForceUpdate(boolean force) {
        binding.butLeft.setVisibility(force ? View.GONE : View.VISIBLE);
    }

    public void updateRemark(String remark) {
        binding.tvMessage.setText(remark);
    }

    public void setOnUpdateClickListener(View.OnClickListener listener) {
        binding.butRight.setOnClickListener(listener);
    }
}
