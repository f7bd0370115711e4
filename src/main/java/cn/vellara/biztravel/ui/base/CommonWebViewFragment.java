/*
 * Hosts a web page with a JavaScript bridge in a WebView and sends a picked phone contact back to
 * that page. onCreateView builds the WebView and the bridge, and the bridge's listener starts the
 * contact picker. onActivityResult reads the chosen row's name and number and passes them to the
 * same bridge. onActivityCreated loads the host activity's url. onBackClick moves back through the
 * page history before it finishes the activity. Every method uses the webView field, which
 * onCreateView must set first and onDestroyView destroys.
 */
package cn.vellara.biztravel.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.vellara.biztravel.jsfunc.HCJSBridge;
import cn.vellara.biztravel.utils.DLog;

/**
 * The web view of CommonWebViewActivity: loads the activity's url, with HCJSBridge on the page as
 * window.HCJSBridge. The bridge's select_contact opens the contact picker.
 */
public class CommonWebViewFragment extends BaseFragment {
    /**
     * Tells the contact pick apart in onActivityResult; results with any other code are ignored.
     */
    private static final int REQUEST_CONTACT = 0x601;

    private WebView webView;
    private HCJSBridge bridge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The bridge is kept in a field because onActivityResult answers through the same instance
        // that the page calls.
        bridge = new HCJSBridge(requireActivity(), webView);
        // The picker is started from the fragment, so its result comes back to this fragment's
        // onActivityResult.
        bridge.setBridgeListener(() -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_CONTACT));
        webView.addJavascriptInterface(bridge, "HCJSBridge");
        return webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity reads its url after its layout, and so this fragment, is inflated.
        String url = ((CommonWebViewActivity) requireActivity()).url;
        // A null or empty url leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void onBackClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // The activity closes only when the page history has nothing to go back to.
            requireActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, empty results and other request codes end here, and the page gets no
        // callback.
        if (requestCode != REQUEST_CONTACT || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The projection puts the name in column 0 and the number in column 1, which the getString
        // calls rely on. try-with-resources closes the cursor even when a read throws.
        try (Cursor cursor = requireContext().getContentResolver().query(data.getData(), new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            // Only the first row is used. An empty cursor sends nothing to the page.
            if (cursor != null && cursor.moveToFirst()) {
                bridge.SelectContactCallback(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            // A failed query is only logged, so the page never hears of it.
            DLog.e(e.toString());
        }
    }

    @Override
    public void onDestroyView() {
        // The returned view is this WebView, so it is destroyed along with the fragment's view.
        webView.destroy();
        super.onDestroyView();
    }
}
