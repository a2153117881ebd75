// Stand-in for EasyPermissions (pub.devrel), whose 3.0.0 is AndroidX-only: support-library version.
package pub.devrel.easypermissions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

/** The rationale dialog for support Fragments and activities. */
public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {
    static final String RATIONALE = "rationale";
    static final String POSITIVE = "positive";
    static final String NEGATIVE = "negative";
    static final String THEME = "theme";
    static final String REQUEST_CODE = "requestCode";
    static final String PERMISSIONS = "permissions";

    public static RationaleDialogFragmentCompat newInstance(String rationale, String positive, String negative, int theme, int requestCode, String... permissions) {
        RationaleDialogFragmentCompat dialog = new RationaleDialogFragmentCompat();
        dialog.setArguments(arguments(rationale, positive, negative, theme, requestCode, permissions));
        return dialog;
    }

    /** The arguments of both rationale dialogs, this one and the platform one, RationaleDialogFragment. */
    static Bundle arguments(String rationale, String positive, String negative, int theme, int requestCode, String... permissions) {
        Bundle args = new Bundle();
        args.putString(RATIONALE, rationale);
        args.putString(POSITIVE, positive);
        args.putString(NEGATIVE, negative);
        args.putInt(THEME, theme);
        args.putInt(REQUEST_CODE, requestCode);
        args.putStringArray(PERMISSIONS, permissions);
        return args;
    }

    /** Shows the dialog, unless the manager has already saved its state. */
    public void showAllowingStateLoss(FragmentManager fm, String tag) {
        if (!fm.isStateSaved()) {
            show(fm, tag);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        int theme = args.getInt(THEME);
        AlertDialog.Builder builder = theme > 0
                ? new AlertDialog.Builder(requireContext(), theme)
                : new AlertDialog.Builder(requireContext());
        return builder
                .setMessage(args.getString(RATIONALE))
                .setPositiveButton(args.getString(POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] permissions = args.getStringArray(PERMISSIONS);
                        int requestCode = args.getInt(REQUEST_CODE);
                        Fragment parent = getParentFragment();
                        if (parent != null) {
                            parent.requestPermissions(permissions, requestCode);
                        } else if (getActivity() != null) {
                            ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
                        }
                    }
                })
                .setNegativeButton(args.getString(NEGATIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .create();
    }
}
