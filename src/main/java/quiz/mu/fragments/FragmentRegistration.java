/*
 * Registration counterpart of FragmentLogin, with the same listener contract and field ids. It
 * labels the shared button as register and passes false as the last argument to onDataInputed.
 * setListener must be called before the button is tapped.
 */
package quiz.mu.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import quiz.mu.R;
import quiz.mu.interfaces.OnLoginRegisterData;

public class FragmentRegistration extends Fragment implements View.OnClickListener {
    OnLoginRegisterData interfaceStartRegister;
    AppCompatEditText vEditLogin;
    AppCompatEditText vEditPassword;
    @Override
    public void onAttach(Context cont){
        super.onAttach(cont);
    }
    public void setListener(OnLoginRegisterData listener){
        interfaceStartRegister=listener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View fragmentLogin= inflater.inflate(R.layout.fragment_registration, container, false);
        vEditLogin=(AppCompatEditText)fragmentLogin.findViewById(R.id.edittxt_input_login);
        vEditPassword=(AppCompatEditText)fragmentLogin.findViewById(R.id.edittxt_input_password);

        ((Button) fragmentLogin.findViewById(R.id.butt_login_register)).setText(R.string.butt_register);
        fragmentLogin.findViewById(R.id.butt_login_register).setOnClickListener(this);
        return fragmentLogin;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.butt_login_register:
                // Both fields must be non-empty; otherwise the same toast as the login screen is
                // shown.
                if(!vEditPassword.getText().toString().isEmpty()&&!vEditLogin.getText().toString().isEmpty()){
                    interfaceStartRegister.onDataInputed(vEditLogin.getText().toString(),vEditPassword.getText().toString(),false);
                }else{
                    Toast.makeText(getActivity(),R.string.toast_no_data_to_login,Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
