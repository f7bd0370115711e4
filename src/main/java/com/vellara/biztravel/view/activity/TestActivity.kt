/*
 * Lets the user pick an image through the system chooser for ACTION_GET_CONTENT and shows the
 * returned Uri in an ImageView through Glide.
 */
package com.vellara.biztravel.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.vellara.biztravel.databinding.ActivityTestBinding

class TestActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTestBinding
    /**
     * Matches the chooser result in onActivityResult to this request.
     */
    private val FILE_CHOOSER_RESULT_CODE = 10000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.pickerImg.setOnClickListener {
            openImageChooserActivity();
        }
    }

    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == FILE_CHOOSER_RESULT_CODE){
            var results :Uri?= null
            // On cancel or with null data, results stays null, and Glide is still called with that
            // null Uri.
            if (data != null && resultCode ==RESULT_OK){
                results =   data!!.data;
            }
            Glide.with(this).load(results).into(binding.img)
        }
    }
}
