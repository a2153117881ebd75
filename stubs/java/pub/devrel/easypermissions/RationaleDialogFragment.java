// Stand-in for EasyPermissions (pub.devrel), whose 3.0.0 is AndroidX-only: support-library version.
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

/** The rationale dialog for platform Fragments and activities (API 23 and up). */
@SuppressWarnings("deprecation")
public class RationaleDialogFragment extends DialogFragment {
    /** Note the argument order: the button texts come before the rationale. */
    public static RationaleDialogFragment newInstance(String positive, String negative, String rationale, int theme, int requestCode, String... permissions) {
        RationaleDialogFragment dialog = new RationaleDialogFragment();
        dialog.setArguments(RationaleDialogFragmentCompat.arguments(rationale, positive, negative, theme, requestCode, permissions));
        return dialog;
    }

    /** Shows the dialog, unless the manager has already saved its state (checked on API 26+). */
    public void showAllowingStateLoss(FragmentManager fm, String tag) {
        if (Build.VERSION.SDK_INT >= 26 && fm.isStateSaved()) {
            return;
        }
        show(fm, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        int theme = args.getInt(RationaleDialogFragmentCompat.THEME);
        AlertDialog.Builder builder = theme > 0
                ? new AlertDialog.Builder(getActivity(), theme)
                : new AlertDialog.Builder(getActivity());
        return builder
                .setMessage(args.getString(RationaleDialogFragmentCompat.RATIONALE))
                .setPositiveButton(args.getString(RationaleDialogFragmentCompat.POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] permissions = args.getStringArray(RationaleDialogFragmentCompat.PERMISSIONS);
                        int requestCode = args.getInt(RationaleDialogFragmentCompat.REQUEST_CODE);
                        Fragment parent = getParentFragment();
                        if (parent != null) {
                            parent.requestPermissions(permissions, requestCode);
                        } else if (getActivity() != null) {
                            getActivity().requestPermissions(permissions, requestCode);
                        }
                    }
                })
                .setNegativeButton(args.getString(RationaleDialogFragmentCompat.NEGATIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .create();
    }
}
