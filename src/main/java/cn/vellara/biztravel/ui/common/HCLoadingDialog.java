package cn.vellara.biztravel.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.vellara.library.databinding.HcloadingdialogBinding;

/**
 * The loading spinner shown while a request runs; the library's hcloadingdialog is its view.
 */
public class HCLoadingDialog extends Dialog {

    public HCLoadingDialog(Context context) {
        super(context);
        setContentView(HcloadingdialogBinding.inflate(getLayoutInflater()).getRoot());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
