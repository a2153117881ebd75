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
public class h extends DialogFragment {
    private static final String RATIONALE = "rationale";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";
    private static final String THEME = "theme";
    private static final String REQUEST_CODE = "requestCode";
    private static final String PERMISSIONS = "permissions";

    /** Note the argument order: the button texts come before the rationale. */
    public static h a(String positive, String negative, String rationale, int theme, int requestCode, String... permissions) {
        Bundle args = new Bundle();
        args.putString(RATIONALE, rationale);
        args.putString(POSITIVE, positive);
        args.putString(NEGATIVE, negative);
        args.putInt(THEME, theme);
        args.putInt(REQUEST_CODE, requestCode);
        args.putStringArray(PERMISSIONS, permissions);
        h dialog = new h();
        dialog.setArguments(args);
        return dialog;
    }

    /** Shows the dialog, unless the manager has already saved its state (checked on API 26+). */
    public void a(FragmentManager fm, String tag) {
        if (Build.VERSION.SDK_INT >= 26 && fm.isStateSaved()) {
            return;
        }
        show(fm, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        int theme = args.getInt(THEME);
        AlertDialog.Builder builder = theme > 0
                ? new AlertDialog.Builder(getActivity(), theme)
                : new AlertDialog.Builder(getActivity());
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
                            getActivity().requestPermissions(permissions, requestCode);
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
