/*
 * Binds a flat list of news items to RecyclerView cards, using the same home_list_content row as
 * HomeListAdapter but with no header or footer, so each adapter position is the list index itself.
 * Each card shows the title, a date and category line, the hit count and an optional thumbnail,
 * and tapping it opens ArticleActivity with the article and category ids.
 */
package com.milerex.femred.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milerex.femred.ArticleActivity;
import com.milerex.femred.Helpers.GlobalConfig;
import com.milerex.femred.Models.VijestModel;
import com.milerex.femred.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class VijestiAdapter extends RecyclerView.Adapter<VijestiAdapter.ViewHolder>{

    private final Context context;
    /**
     * The final field fixes the list reference for the adapter's lifetime, but the list's contents
     * can still change and are read on every bind.
     */
    private final ArrayList<VijestModel> vijesti;
    private GlobalConfig globalConfig;

    // RecyclerView card holder
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView txtArticleTitle;
        TextView txtArticleDateCat;
        TextView txtArticleHits;
        ImageView imgArticleImage;
        LinearLayout lytArticleLayout;

        /**
         * Looks up the card's views once, so rebinding a recycled card only sets values.
         */
        ViewHolder(View view) {
            super(view);

            cv = (CardView) view.findViewById(R.id.card_view);
            imgArticleImage = (ImageView) view.findViewById(R.id.imgArticleImage);
            txtArticleTitle = (TextView) view.findViewById(R.id.txtArticleTitle);
            txtArticleDateCat = (TextView) view.findViewById(R.id.txtArticleDateCat);
            txtArticleHits = (TextView) view.findViewById(R.id.txtArtileHits);
            lytArticleLayout = (LinearLayout) view.findViewById(R.id.lytArticleLayout);
        }
    }

    public VijestiAdapter(Context context, ArrayList<VijestModel> vijesti) {
        this.context = context;
        this.vijesti = vijesti;

        globalConfig = new GlobalConfig(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every row uses one layout, so viewType is ignored.
        final View view = inflater.inflate(R.layout.home_list_content, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Pozove item clanka
        final VijestModel vijest = vijesti.get(position);

        // The format receives the converted created date, the literal "u" and the category name
        // for catid, in that order.
        String dateAndCat = String.format(context.getString(R.string.article_date_category), globalConfig.convertDate(vijest.created, ""), "u", globalConfig.printCategoryName(vijest.catid));
        String hits = String.format(context.getString(R.string.article_hits), vijest.hits);

        holder.txtArticleTitle.setText(vijest.title);
        holder.txtArticleDateCat.setText(dateAndCat);
        holder.txtArticleHits.setText(hits);

        // Unlike the home list, images load only when the network is available and the images JSON
        // holds more than two entries; otherwise the recycled view's earlier image is cleared.
        if (vijest.images.length() > 2 && globalConfig.isNetworkAvailable()) {
            try {
                // image_intro is a relative path that is joined to GlobalConfig.base_url before it
                // is handed to Glide.
                String thumb = vijest.images.getString("image_intro");
                thumb = globalConfig.base_url + thumb;
                // RESULT disk caching stores the resized image rather than the original download.
                Glide.with(context).load(thumb).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imgArticleImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else Glide.clear(holder.imgArticleImage);

        // click to open article act
        holder.lytArticleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use the keys "clanakID" and "catID", which ArticleActivity must read
                // under the same names.
                Intent intent = new Intent(context, ArticleActivity.class);
                intent.putExtra("clanakID", vijest.id);
                intent.putExtra("catID", vijest.catid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return vijesti.size();
    }
}
