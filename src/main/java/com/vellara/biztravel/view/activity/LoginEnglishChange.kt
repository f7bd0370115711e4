/*
 * Swaps the login screen's labels and input hints between Chinese and English on each tap of the
 * language button. Every view is looked up once in onCreate. A local flag, captured by the click
 * listener, records which set of texts is showing. The button's own label names the language that
 * the next tap switches to.
 */
package com.vellara.biztravel.view.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputLayout
import com.vellara.biztravel.R

class LoginEnglishChange : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Starts true, so the first tap flips it to false and applies the English branch.
        var isEnglish = true
        var language = findViewById<Button>(cn.vellara.biztravel.R.id.language)
        var tips_account = findViewById<TextView>(cn.vellara.biztravel.R.id.tips_account)
        var btn_get_login_code = findViewById<TextView>(cn.vellara.biztravel.R.id.tips_code)
        var btn_login = findViewById<Button>(cn.vellara.biztravel.R.id.btn_login)
        var tv_forget_pwd = findViewById<TextView>(cn.vellara.biztravel.R.id.tv_forget_pwd)
        var btnGetLoginCode = findViewById<Button>(cn.vellara.biztravel.R.id.btn_get_login_code)
        var edtAccountTextInputLayout = findViewById<TextInputLayout>(cn.vellara.biztravel.R.id.edt_account_TextInputLayout)
        var edtPwdTextInputLayout = findViewById<TextInputLayout>(cn.vellara.biztravel.R.id.edt_pwd_TextInputLayout)
        // The flag is toggled before the branch, so the branch follows the new state. True writes
        // the Chinese texts and false writes the English ones.
        language.setOnClickListener(){
            /*切换中英文*/
            isEnglish = !isEnglish
            if(isEnglish){
                language.text = "English"
                tips_account.text = "账号登陆"
                btn_get_login_code.text = "验证码登陆"
                btn_login.text = "登陆"
                tv_forget_pwd.text = "忘记密码"
                btnGetLoginCode.text = "获取验证码"

                // Hints are set on the TextInputLayout rather than on the inner field, so they
                // appear as the layout's floating labels.
                edtAccountTextInputLayout.setHint("请输入手机号或企业号")
                edtPwdTextInputLayout.setHint("请输入密码")
            }else{
                language.text = "中文"
                tips_account.text = "Account"
                btn_get_login_code.text = "Verification code"
                btn_login.text = "Login"
                tv_forget_pwd.text = "Forget password"
                btnGetLoginCode.text = "Get verification code"

                edtAccountTextInputLayout.setHint("Enter your phone number/corporate account")
                edtPwdTextInputLayout.setHint("Enter your password")
            }
        }

    }

}
