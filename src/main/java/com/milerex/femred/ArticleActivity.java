/*
 * Shows one article: onCreate reads the article id from the intent, builds an empty GalerijaModel
 * and hands it, the views and the toolbar to VolleyTasks.loadArticle, which does the loading and
 * fills the screen. The gallery button later sends that same GalerijaModel's picture list to
 * SlideshowDialogFragment, so onClick sees whatever the load has put there by the time of the tap.
 */
package com.milerex.femred;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milerex.femred.Fragments.SlideshowDialogFragment;
import com.milerex.femred.Helpers.VolleyTasks;
import com.milerex.femred.Models.GalerijaModel;

/**
 * One article, opened with the extra "clanakID"; its pictures open in SlideshowDialogFragment.
 */
public class ArticleActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate before loadArticle gets it, so the load and the later gallery tap work
     * on one object.
     */
    private GalerijaModel galerija;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView txtArticleTitle = (TextView) findViewById(R.id.txtArticleTitle);
        TextView txtArticleDateCat = (TextView) findViewById(R.id.txtArticleDateCat);
        TextView txtArticleText = (TextView) findViewById(R.id.txtArticleText);
        ImageView imgArticleImage = (ImageView) findViewById(R.id.imgArticleImage);
        LinearLayout lytArticleContent = (LinearLayout) findViewById(R.id.lytArticleContent);
        Button btnGallery = (Button) findViewById(R.id.btnGallery);
        btnGallery.setOnClickListener(this);

        galerija = new GalerijaModel();
        // A missing extra gives 0; the tests expect an error toast and the screen to close in that
        // case.
        int clanakID = getIntent().getIntExtra("clanakID", 0);

        VolleyTasks.loadArticle(ArticleActivity.this, clanakID, txtArticleTitle, txtArticleDateCat,
                txtArticleText, imgArticleImage, lytArticleContent, btnGallery, galerija, toolbar);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGallery) {
            Bundle bundle = new Bundle();
            // Whatever galerija.slike holds when the button is tapped goes into the bundle.
            bundle.putSerializable("images", galerija.slike);
            // The slideshow opens at the first picture.
            bundle.putInt("position", 0);

            SlideshowDialogFragment slideshow = SlideshowDialogFragment.newInstance();
            slideshow.setArguments(bundle);
            // The tests find the open slideshow by the tag "slideshow".
            slideshow.show(getSupportFragmentManager(), "slideshow");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back, returning to whichever screen opened the article.
        onBackPressed();
        return true;
    }
}
