/*
 * Passes the text typed into the signature dialog's field to MeFragment.saveSignature when a
 * dialog button is clicked.
 */
package cn.meltezo.countdown;

import android.content.DialogInterface;
import android.widget.EditText;

/** 签名对话框监听 */
class SignatureDialogListener implements DialogInterface.OnClickListener {
    /** Me碎片 */
    final MeFragment fragment;

    /**
     * Read only inside onClick, so the saved text is what the field holds at the moment of the
     * click.
     */
    private final EditText input;

    SignatureDialogListener(MeFragment meFragment, EditText input) {
        fragment = meFragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Any dialog button passes the text, empty or not, to saveSignature; whichButton is not
        // checked.
        fragment.saveSignature(input.getText().toString());
    }
}
