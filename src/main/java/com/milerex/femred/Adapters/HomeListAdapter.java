/*
 * Shows a home feed as one RecyclerView list: a header row of water-level readings, one card per
 * news item, and a footer of logos. getItemViewType maps position 0 to type 0 (header), position
 * items.size()+1 to type 2 (footer) and every position in between to type 1. onCreateViewHolder
 * inflates one layout per type, and onBindViewHolder fills it. The header takes its readings from
 * the stanjeVodostaja of the first item, and content rows read items at position - 1 because the
 * header occupies position 0.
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
import com.milerex.femred.Models.VodostajModel;
import com.milerex.femred.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so the caller's list is the data source; its first element also supplies
     * the header data.
     */
    private ArrayList<VijestModel> items;
    /**
     * Built from the same context and used for number rounding, date and category text, and the
     * image base_url.
     */
    private GlobalConfig globalConfig;

    public HomeListAdapter(Context context, ArrayList<VijestModel> items) {
        this.context = context;
        this.items = items;
        globalConfig = new GlobalConfig(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own layout parameters, so
        // RecyclerView gives each row its defaults.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The type numbers must stay in step with getItemViewType: 0 header, 2 footer, 1 content.
        if (viewType == 0) {
            final View view = inflater.inflate(R.layout.home_list_header, null);
            return new HeaderViewHolder(view);
        } else if (viewType == 2) {
            final View view = inflater.inflate(R.layout.home_list_footer, null);
            return new FooterViewHolder(view);
        } else if (viewType == 1) {
            final View view = inflater.inflate(R.layout.home_list_content, null);
            return new ViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // header
        if (holder instanceof HeaderViewHolder && items.size() > 0) {
            // The items.size() > 0 guard keeps this get(0) safe; with an empty list the header
            // keeps whatever text its layout holds.
            VodostajModel vodostaj = items.get(0).stanjeVodostaja;

            // Each value is rounded by GlobalConfig.roundFloat and then placed into its own format
            // resource, so the units and wording come from the string resources.
            String kota = String.format(context.getString(R.string.kota_din), globalConfig.roundFloat(vodostaj.kotanule));
            String vodostajStr = String.format(context.getString(R.string.vodostaj_din), globalConfig.roundFloat(vodostaj.vodostaj));
            String promjenaStr = String.format(context.getString(R.string.promjena_din), globalConfig.roundFloat(vodostaj.razlika));
            String protok = String.format(context.getString(R.string.protok_din), globalConfig.roundFloat(vodostaj.protok));
            String kotaRedovna = String.format(context.getString(R.string.redovna_kota_din), globalConfig.roundFloat(vodostaj.kotaredovno));
            String kotaVanredna = String.format(context.getString(R.string.vanredno_kota_din), globalConfig.roundFloat(vodostaj.kotavanredno));

            // Promjena vodostaja
            if (vodostaj.razlika > 0) {
                ((HeaderViewHolder) holder).imgPromjenaVodostaja.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                ((HeaderViewHolder) holder).imgPromjenaVodostaja.setVisibility(View.VISIBLE);
            } else if (vodostaj.razlika < 0) {
                ((HeaderViewHolder) holder).imgPromjenaVodostaja.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_green));
                ((HeaderViewHolder) holder).imgPromjenaVodostaja.setVisibility(View.VISIBLE);
            } else {
                ((HeaderViewHolder) holder).imgPromjenaVodostaja.setVisibility(View.GONE);
            }

            ((HeaderViewHolder) holder).txtRiverName.setText(vodostaj.rijeka);
            ((HeaderViewHolder) holder).txtKota.setText(kota);
            ((HeaderViewHolder) holder).txtVodostaj.setText(vodostajStr);
            ((HeaderViewHolder) holder).txtPromjena.setText(promjenaStr);
            ((HeaderViewHolder) holder).txtProtok.setText(protok);
            ((HeaderViewHolder) holder).txtKotaRedovna.setText(kotaRedovna);
            ((HeaderViewHolder) holder).txtKotaVanredno.setText(kotaVanredna);
        }
        // Content
        else if (holder instanceof ViewHolder && items.size() > 0) {
            // ako postoji id clanka = ima clanaka
            if (items.get(position - 1).id > 0) {

                // Position 0 is the header, so position 1 binds items.get(0) and position n binds
                // items.get(n - 1); only items with a positive id reach here.
                final VijestModel vijest = items.get(position - 1);

                // The format receives three arguments in order: the created date converted by
                // GlobalConfig, the literal "u", and the category name looked up from catid.
                String dateAndCat = String.format(context.getString(R.string.article_date_category), globalConfig.convertDate(vijest.created, ""), "u", globalConfig.printCategoryName(vijest.catid));
                String hits = String.format(context.getString(R.string.article_hits), vijest.hits);

                ((ViewHolder) holder).txtArticleTitle.setText(vijest.title);
                ((ViewHolder) holder).txtArticleDateCat.setText(dateAndCat);
                ((ViewHolder) holder).txtArticleHits.setText(hits);

                // Only loads an image when the images JSON holds more than two entries, else clears
                // the row's earlier one; failures in reading image_intro are only logged.
                if (vijest.images.length() > 2) {
                    try {
                        // image_intro holds a path that is joined onto base_url; for example, a
                        // path "images/a.jpg" becomes base_url + "images/a.jpg".
                        String thumb = vijest.images.getString("image_intro");
                        thumb = globalConfig.base_url + thumb;
                        // DiskCacheStrategy.RESULT keeps the decoded, resized image on disk rather
                        // than the downloaded source.
                        Glide.with(context).load(thumb).diskCacheStrategy(DiskCacheStrategy.RESULT).into(((ViewHolder) holder).imgArticleImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else Glide.clear(((ViewHolder) holder).imgArticleImage);

                ((ViewHolder) holder).lytArticleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // vijest is final, so the listener captures the item bound at this moment;
                        // a recycled row gets a new listener on its next bind.
                        Intent intent = new Intent(context, ArticleActivity.class);
                        intent.putExtra("clanakID", vijest.id);
                        intent.putExtra("catID", vijest.catid);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds 2 for the header and the footer; for example, 5 items give 7 rows, with the footer
        // at position 6.
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 0 is the header, positions 1 to 3 are content and position 4 is
        // the footer.
        if (position == 0) {
            return 0;
        } else if (position == items.size() + 1) {
            return 2;
        }
        return 1;
    }

    /**
     * Caches the header's text and arrow views once per inflated header, so binding does no
     * findViewById lookups.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPromjenaVodostaja;
        TextView txtRiverName;
        TextView txtKota;
        TextView txtVodostaj;
        TextView txtPromjena;
        TextView txtProtok;
        TextView txtKotaRedovna;
        TextView txtKotaVanredno;

        HeaderViewHolder(View itemView) {
            super(itemView);

            txtRiverName = (TextView) itemView.findViewById(R.id.txtRiverName);
            txtKota = (TextView) itemView.findViewById(R.id.txtKota);
            txtVodostaj = (TextView) itemView.findViewById(R.id.txtVodostaj);
            txtPromjena = (TextView) itemView.findViewById(R.id.txtPromjena);
            txtProtok = (TextView) itemView.findViewById(R.id.txtProtok);
            txtKotaRedovna = (TextView) itemView.findViewById(R.id.txtKotaRedovna);
            txtKotaVanredno = (TextView) itemView.findViewById(R.id.txtKotaVanredno);

            imgPromjenaVodostaja = (ImageView) itemView.findViewById(R.id.imgPromjenaVodostaja);
        }
    }

    /**
     * Uses the same view ids as VijestiAdapter's row holder because both inflate
     * home_list_content.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView txtArticleTitle;
        TextView txtArticleDateCat;
        TextView txtArticleHits;
        ImageView imgArticleImage;
        LinearLayout lytArticleLayout;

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

    /**
     * onBindViewHolder never binds the footer, so the logos show whatever the home_list_footer
     * layout defines.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLogoLir;
        ImageView imgLogoSavus;
        ImageView imgLogoEU;
        ImageView imgLogoFemred;

        FooterViewHolder (View view) {
            super(view);
            imgLogoLir = (ImageView) view.findViewById(R.id.imgLogoLir);
            imgLogoSavus = (ImageView) view.findViewById(R.id.imgLogoSavus);
            imgLogoEU = (ImageView) view.findViewById(R.id.imgLogoEU);
        }
    }
}
