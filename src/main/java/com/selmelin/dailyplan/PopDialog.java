/*
 * Shows a dialog with one text field for a note title. When SAVE is pressed, it passes the typed
 * text to the host activity through PopDialogListener.applyTexts, with the other three arguments
 * empty. The host is taken from the attaching context, so the dialog must be shown from an
 * activity that implements the interface.
 */
package com.selmelin.dailyplan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialogFragment;

public class PopDialog extends AppCompatDialogFragment {

    private EditText editText;
    private PopDialogListener listener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.pop_dialog_layout_long_term, null);

        builder.setTitle("Enter Note Title")
                .setView(view)
                .setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String title = editText.getText().toString();
                        listener.applyTexts(title,"","","");
                    }
                });
        // Looked up after the builder is set up but before the dialog is shown, so the SAVE
        // handler finds it set.
        editText=(EditText) view.findViewById(R.id.long_term_edit_text);
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try
        {
            // A host without the interface fails here with a ClassCastException naming that host.
            listener=(PopDialogListener) context;
        } catch (ClassCastException e)
        {
           throw new ClassCastException(context.toString()+
           "implement PopDialogListener");
        }
    }


    public interface PopDialogListener
    {
        View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState);


        void applyTexts(String task_title, String task_comments,String task_percent, String task_id);
    }


}
