/*
 * Runs callHelpline on ServicingFinishFragment only behind the CALL_PHONE runtime permission. When
 * the permission is held, callHelplineWithPermissionCheck calls straight through. Otherwise it
 * parks the number in a static pending request and asks for the permission. The fragment must
 * forward its permission results to onRequestPermissionsResult, which grants the pending request
 * only on success and clears it in every case. The request holds the fragment weakly, so the
 * static field does not keep it alive.
 */
package cn.vellara.biztravel.ui.home.servicing.action;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ServicingFinishFragmentPermissionsDispatcher {
    /**
     * Results carrying any other code are ignored in onRequestPermissionsResult.
     */
    private static final int REQUEST_CALLHELPLINE = 11;

    private static final String[] PERMISSION_CALLHELPLINE = new String[]{"android.permission.CALL_PHONE"};

    /**
     * A single slot: a second request before the result arrives replaces the first number.
     */
    private static GrantableRequest PENDING_CALLHELPLINE;

    private ServicingFinishFragmentPermissionsDispatcher() {
    }

    static void callHelplineWithPermissionCheck(ServicingFinishFragment target, String phone) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_CALLHELPLINE)) {
            target.callHelpline(phone);
        } else {
            // Stored before asking, so the result can find it.
            PENDING_CALLHELPLINE = new ServicingFinishFragmentCallHelplinePermissionRequest(target, phone);
            target.requestPermissions(PERMISSION_CALLHELPLINE, REQUEST_CALLHELPLINE);
        }
    }

    static void onRequestPermissionsResult(ServicingFinishFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLHELPLINE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_CALLHELPLINE != null) {
                        PENDING_CALLHELPLINE.grant();
                    }
                }
                // Cleared whether granted or denied, so a later result cannot place the call.
                PENDING_CALLHELPLINE = null;
                break;
            default:
                break;
        }
    }

    private static final class ServicingFinishFragmentCallHelplinePermissionRequest implements GrantableRequest {
        private final WeakReference<ServicingFinishFragment> weakTarget;

        private final String phone;

        private ServicingFinishFragmentCallHelplinePermissionRequest(ServicingFinishFragment target, String phone) {
            this.weakTarget = new WeakReference<ServicingFinishFragment>(target);
            this.phone = phone;
        }

        @Override
        public void proceed() {
            // If the fragment has been collected, nothing happens.
            ServicingFinishFragment target = weakTarget.get();
            if (target == null) return;
            // proceed asks again with the same code; cancel does nothing.
            target.requestPermissions(PERMISSION_CALLHELPLINE, REQUEST_CALLHELPLINE);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            ServicingFinishFragment target = weakTarget.get();
            if (target == null) return;
            target.callHelpline(phone);
        }
    }
}
