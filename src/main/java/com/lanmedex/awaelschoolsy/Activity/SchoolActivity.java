/*
 * Displays nine text/image pairs and turns a tap on either member of a pair into a dialer request
 * for the number shown in that pair's text. onCreate looks up all eighteen views and registers the
 * activity itself as their click listener. onClick maps the tapped view's id to its pair's
 * TextView and passes that view's current text to call, which opens the dialer with a tel: URI.
 * The toolbar's navigation button runs the normal back behaviour.
 */
package com.lanmedex.awaelschoolsy.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmedex.awaelschoolsy.R;

public class SchoolActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;

    /**
     * Pairs are matched by their number suffix: imageViewN has no text of its own and dials
     * whatever textViewN holds.
     */
    TextView textView1,textView2,textView3,textView4,textView5,textView6,textView7,textView8,textView9;
    ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6,imageView7,imageView8,imageView9;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar() only returns the toolbar-backed action bar after this call, so the
        // four configuration calls below must come after it.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // ActionBar.setElevation takes pixels, so this is 10 px regardless of screen density.
        getSupportActionBar().setElevation(10);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle(R.string.school_name);
        // Tapping the toolbar's up arrow runs the same path as the system back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Each view registered here must also appear as a case in onClick; a view that is
        // registered but has no case does nothing when tapped.
        textView1 =(TextView)findViewById(R.id.textView1);
        textView1.setOnClickListener(this);
        imageView1 =(ImageView)findViewById(R.id.imageView1);
        imageView1.setOnClickListener(this);

        textView2 =(TextView)findViewById(R.id.textView2);
        textView2.setOnClickListener(this);
        imageView2 =(ImageView)findViewById(R.id.imageView2);
        imageView2.setOnClickListener(this);

        textView3 =(TextView)findViewById(R.id.textView3);
        textView3.setOnClickListener(this);
        imageView3 =(ImageView)findViewById(R.id.imageView3);
        imageView3.setOnClickListener(this);

        textView4 =(TextView)findViewById(R.id.textView4);
        textView4.setOnClickListener(this);
        imageView4 =(ImageView)findViewById(R.id.imageView4);
        imageView4.setOnClickListener(this);

        textView5 =(TextView)findViewById(R.id.textView5);
        textView5.setOnClickListener(this);
        imageView5 =(ImageView)findViewById(R.id.imageView5);
        imageView5.setOnClickListener(this);

        textView6 =(TextView)findViewById(R.id.textView6);
        textView6.setOnClickListener(this);
        imageView6 =(ImageView)findViewById(R.id.imageView6);
        imageView6.setOnClickListener(this);

        textView7 =(TextView)findViewById(R.id.textView7);
        textView7.setOnClickListener(this);
        imageView7 =(ImageView)findViewById(R.id.imageView7);
        imageView7.setOnClickListener(this);

        textView8 =(TextView)findViewById(R.id.textView8);
        textView8.setOnClickListener(this);
        imageView8 =(ImageView)findViewById(R.id.imageView8);
        imageView8.setOnClickListener(this);

        textView9 =(TextView)findViewById(R.id.textView9);
        textView9.setOnClickListener(this);
        imageView9 =(ImageView)findViewById(R.id.imageView9);
        imageView9.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the resource id. Both ids of a pair lead to the same TextView, so tapping
        // imageView3 or textView3 dials the text of textView3. Ids without a case fall through the
        // switch and do nothing.
        switch (view.getId()){
            case R.id.textView1:
                // The text is read at tap time, so any later change to the TextView's content
                // changes the number dialled.
                call(textView1.getText().toString());
                break;
            case R.id.imageView1:
                call(textView1.getText().toString());
                break;

            case R.id.textView2:
                call(textView2.getText().toString());
                break;
            case R.id.imageView2:
                call(textView2.getText().toString());
                break;

            case R.id.textView3:
                call(textView3.getText().toString());
                break;
            case R.id.imageView3:
                call(textView3.getText().toString());
                break;

            case R.id.textView4:
                call(textView4.getText().toString());
                break;
            case R.id.imageView4:
                call(textView4.getText().toString());
                break;

            case R.id.textView5:
                call(textView5.getText().toString());
                break;
            case R.id.imageView5:
                call(textView5.getText().toString());
                break;

            case R.id.textView6:
                call(textView6.getText().toString());
                break;
            case R.id.imageView6:
                call(textView6.getText().toString());
                break;

            case R.id.textView7:
                call(textView7.getText().toString());
                break;
            case R.id.imageView7:
                call(textView7.getText().toString());
                break;

            case R.id.textView8:
                call(textView8.getText().toString());
                break;
            case R.id.imageView8:
                call(textView8.getText().toString());
                break;

            case R.id.textView9:
                call(textView9.getText().toString());
                break;
            case R.id.imageView9:
                call(textView9.getText().toString());
                break;
        }

    }
    /**
     * Builds the URI by prefixing tel: to the raw text, so a view showing 0112345678 yields
     * tel:0112345678; the text is not trimmed or checked before parsing.
     */
    private void call(String phoneNumber){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+phoneNumber));
        // ACTION_DIAL needs no permission: the user places the call in the dialer.
        startActivity(intent);
    }
}
