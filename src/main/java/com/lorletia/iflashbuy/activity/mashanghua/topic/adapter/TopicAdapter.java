/*
 * Builds one scrolling list of topic-page sections, each row a TopicTypeSub whose type picks its
 * layout: a shortcut grid, a hot-sale grid, a new-style grid or a recommendation grid. setPageData
 * turns a TopicFourthObj into typeList in that fixed order and skips empty sections.
 * appendRecommendPages grows the recommendation section in place for paging. getView sends each
 * row to one builder per section. Each builder reuses its cached holder, binds a fresh child
 * adapter into the row's grid, and forwards item and "more" taps to the TopicClickListener. The
 * recommendation row keeps one recommendList and recommendType across calls.
 */
package com.lorletia.iflashbuy.activity.mashanghua.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.mashanghua.topic.TopicClickListener;
import com.lorletia.iflashbuy.entity.topic.TopicFourthObj;
import com.lorletia.iflashbuy.entity.topic.TopicSubInfo;
import com.lorletia.iflashbuy.entity.topic.TopicTypeSub;
import com.lorletia.iflashbuy.widget.NoScrollGridView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题页面适配器
 */

public class TopicAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * setPageData stores a section title only when that section is non-empty, so a title from
     * older data stays until a later non-empty section replaces it.
     */
    private String hotSaleTitle;
    private String recommendTitle;
    private String newStyleTitle;
    private TopicClickListener clickListener;
    /**
     * This list instance is handed to recommendType every time. setPageData and
     * appendRecommendPages clear and refill it rather than replacing it, so the recommendation row
     * and appended pages read the same list.
     */
    private List<TopicSubInfo> recommendList = new ArrayList<>();
    /**
     * The recommendation row object is kept across setPageData calls, so appended pages survive a
     * reload that carries no recommendations. appendRecommendPages creates it if no data has set
     * it yet.
     */
    private TopicTypeSub recommendType;
    /**
     * Rows in display order. It stays null until setPageData first runs, and getCount reports that
     * as zero rows.
     */
    private List<TopicTypeSub> typeList;

    public TopicAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return typeList != null ? typeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null instead of throwing; only the upper bound is
        // checked.
        return (typeList != null && typeList.size() > position) ? typeList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must exceed every type value getItemViewType returns (0 to 3 here), since ListView
        // keeps recycled views per type.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in each row drives both recycling and the branch taken in getView.
        // ListView hands back a convertView only from a row of the same type, which is what lets
        // each builder cast the tag to its own holder.
        TopicTypeSub info = (TopicTypeSub) getItem(position);
        return info.getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        // 0: 快捷入口, 1: 热卖, 2: 新品, 3: 推荐
        if (type == 0) {
            view = getEntryView(position, view, parent);
        } else if (type == 1) {
            view = getHotView(position, view, parent);
        } else if (type == 2) {
            view = getNewView(position, view, parent);
        } else if (type == 3) {
            view = getRecommendView(position, view, parent);
        }
        // For any other type, the recycled view is returned unchanged.
        return view;
    }

    private View getEntryView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        EntryHolder holder = null;
        // A view without a holder tag is inflated fresh; otherwise the holder set at its first
        // inflate is reused, so the findViewById lookups run once per row view.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.view_topic_entry, null);
            holder = new EntryHolder();
            holder.grid = view.findViewById(R.id.grid_entry);
            view.setTag(holder);
        } else {
            holder = (EntryHolder) view.getTag();
        }

        TopicTypeSub info = (TopicTypeSub) getItem(position);
        // A new child adapter is built on every bind, so the grid shows the row's current list.
        // The listener below captures this adapter to look up the tapped item.
        TopicEntryAdapter adapter = new TopicEntryAdapter(context, info.getTopicSubInfoShowList());
        holder.grid.setAdapter(adapter);
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    // Shortcut taps pass the whole TopicSubInfo, unlike the other sections, which
                    // pass selected fields.
                    TopicSubInfo subInfo = (TopicSubInfo) adapter.getItem(position);
                    if (subInfo != null) {
                        clickListener.onSubInfoClick(subInfo);
                    }
                }
            }
        });
        return view;
    }

    private View getHotView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HotHolder holder = null;
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.view_topic_page_hot, null);
            holder = new HotHolder();
            holder.grid = view.findViewById(R.id.grid_entry);
            holder.title = view.findViewById(R.id.tv_hot_title);
            holder.moreButton = view.findViewById(R.id.tv_hot_more);
            view.setTag(holder);
        } else {
            holder = (HotHolder) view.getTag();
        }

        TopicTypeSub info = (TopicTypeSub) getItem(position);
        // More appears only when the full list has more than 10 items: 11 items show it, 10 hide
        // it. The grid itself is fed the show list, not the full list.
        if (info.getTopicSubInfoList() != null && info.getTopicSubInfoList().size() > 10) {
            holder.moreButton.setVisibility(View.VISIBLE);
        } else {
            holder.moreButton.setVisibility(View.GONE);
        }

        holder.title.setText(hotSaleTitle);
        TopicHotAdapter adapter = new TopicHotAdapter(context, info.getTopicSubInfoShowList());
        holder.grid.setAdapter(adapter);
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    TopicSubInfo topicItemInfo = (TopicSubInfo) adapter.getItem(position);
                    if (null != topicItemInfo) {
                        // Hot-sale taps pass the item's page relation id, its product name and the
                        // fixed code "13". The new-style and recommendation rows send "14" and
                        // "15".
                        clickListener.onTopicClick(topicItemInfo.getPageRelationId(), topicItemInfo.getProductName(), "13");
                    }
                }
            }
        });
        // The row data rides on the button's tag, so the listener reads whichever row was bound
        // last, even after the view is recycled for another position.
        holder.moreButton.setTag(info);
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    TopicTypeSub info = (TopicTypeSub) view.getTag();
                    if (info != null && info.getTopicSubInfoList() != null
                            && info.getTopicSubInfoList().size() > 0) {
                        // The first item's first page type stands for the whole section when its
                        // full listing is opened, and it is paired with the hot-sale title.
                        clickListener.onItemClick(info.getTopicSubInfoList().get(0).getFirstPageType(),
                                hotSaleTitle);
                    }
                }
            }
        });

        return view;
    }

    private View getNewView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        NewHolder holder = null;
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.view_topic_page_new, null);
            holder = new NewHolder();
            holder.grid = view.findViewById(R.id.grid_entry);
            holder.title = view.findViewById(R.id.tv_new_title);
            holder.moreButton = view.findViewById(R.id.tv_new_more);
            view.setTag(holder);
        } else {
            holder = (NewHolder) view.getTag();
        }

        TopicTypeSub info = (TopicTypeSub) getItem(position);
        // The threshold here is 6: seven or more items show More.
        if (info.getTopicSubInfoList() != null && info.getTopicSubInfoList().size() > 6) {
            holder.moreButton.setVisibility(View.VISIBLE);
        } else {
            holder.moreButton.setVisibility(View.GONE);
        }

        holder.title.setText(newStyleTitle);
        // Style 1 makes TopicNewAdapter size its images for three columns.
        TopicNewAdapter adapter = new TopicNewAdapter(context, info.getTopicSubInfoShowList(), 1);
        holder.grid.setAdapter(adapter);
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    TopicSubInfo subInfo = (TopicSubInfo) adapter.getItem(position);
                    if (subInfo != null) {
                        clickListener.onTopicClick(subInfo.getPageRelationId(), subInfo.getProductName(), "14");
                    }
                }
            }
        });
        holder.moreButton.setTag(info);
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicTypeSub info = (TopicTypeSub) view.getTag();
                if (info != null && info.getTopicSubInfoList() != null
                        && info.getTopicSubInfoList().size() > 0) {
                    if (clickListener != null) {
                        // This works like the hot-sale More button but passes the new-style title.
                        clickListener.onItemClick(info.getTopicSubInfoList().get(0).getFirstPageType(),
                                newStyleTitle);
                    }
                }
            }
        });

        return view;
    }

    private View getRecommendView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        RecommmendHolder holder = null;
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.view_topic_page_recommend, null);
            holder = new RecommmendHolder();
            holder.grid = view.findViewById(R.id.grid_entry);
            holder.title = view.findViewById(R.id.tv_recommend_title);
            view.setTag(holder);
        } else {
            holder = (RecommmendHolder) view.getTag();
        }

        TopicTypeSub info = (TopicTypeSub) getItem(position);
        holder.title.setText(recommendTitle);
        // Unlike the other sections, this grid gets the full recommendation list with style 0 (two
        // columns), so pages added by appendRecommendPages appear on the next bind.
        TopicNewAdapter adapter = new TopicNewAdapter(context, info.getTopicSubInfoList(), 0);
        holder.grid.setAdapter(adapter);
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickListener != null) {
                    TopicSubInfo subInfo = (TopicSubInfo) adapter.getItem(position);
                    if (subInfo != null) {
                        clickListener.onTopicClick(subInfo.getPageRelationId(), subInfo.getProductName(), "15");
                    }
                }
            }
        });

        return view;
    }

    /**
     * The listener may be set before or after the data. Each handler reads this field when it
     * fires, and while it is null, taps do nothing.
     */
    public void setClickListener(TopicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Rebuilds typeList from scratch in the order shortcut, hot sale, new style, recommendation,
     * adding a section only when its list is non-null and non-empty. A null data gives an empty
     * list and so zero rows. When the new data has no recommendations, the previous recommendation
     * row is re-added as long as it still holds items, so pages appended earlier are not lost.
     */
    public void setPageData(TopicFourthObj data) {
        typeList = new ArrayList<>();
        if (data != null) {
            List<TopicSubInfo> entryList = data.getShortcutPageList();
            if (entryList != null && entryList.size() > 0) {
                TopicTypeSub typeSub = new TopicTypeSub();
                typeSub.setType(0);
                typeSub.setTopicSubInfoList(entryList);
                typeList.add(typeSub);
            }

            List<TopicSubInfo> hotSaleList = data.getHotSalePageList();
            if (hotSaleList != null && hotSaleList.size() > 0) {
                TopicTypeSub typeSub = new TopicTypeSub();
                typeSub.setType(1);
                typeSub.setTopicSubInfoList(hotSaleList);
                typeList.add(typeSub);
                hotSaleTitle = data.getHotSaleTitle();
            }

            List<TopicSubInfo> newStyleList = data.getNewStylePageList();
            if (newStyleList != null && newStyleList.size() > 0) {
                TopicTypeSub typeSub = new TopicTypeSub();
                typeSub.setType(2);
                typeSub.setTopicSubInfoList(newStyleList);
                typeList.add(typeSub);
                newStyleTitle = data.getNewStyleTitle();
            }

            List<TopicSubInfo> recommdnList = data.getRecommendPageList();
            if (recommdnList != null && recommdnList.size() > 0) {
                recommendType = new TopicTypeSub();
                recommendType.setType(3);
                // Clearing before addAll replaces older recommendations while keeping the same
                // list instance that recommendType points to.
                recommendList.clear();
                recommendList.addAll(recommdnList);
                recommendType.setTopicSubInfoList(recommendList);
                typeList.add(recommendType);
                recommendTitle = data.getRecommendTitle();
            } else {
                if (recommendList.size() > 0 && recommendType != null) {
                    recommendType.setTopicSubInfoList(recommendList);
                    typeList.add(recommendType);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a page of recommendations, or replaces them when clear is true, and updates the section
     * title. infoList must not be null, since addAll rejects a null collection. Because
     * recommendType is kept, later calls only change its list and never add a second row.
     */
    public void appendRecommendPages(boolean clear, String recommendTitle,
                                     List<TopicSubInfo> infoList) {
        if (recommendType == null) {
            recommendType = new TopicTypeSub();
            recommendType.setType(3);
            // If setPageData has not built typeList yet, the new row is left out here. A later
            // setPageData with no recommendations re-adds it once recommendList has items.
            if (typeList != null) {
                typeList.add(recommendType);
            }
        }

        if (clear) {
            recommendList.clear();
        }

        recommendList.addAll(infoList);
        // Setting the same list again wires it into a row that was just created above.
        recommendType.setTopicSubInfoList(recommendList);
        this.recommendTitle = recommendTitle;

        notifyDataSetChanged();
    }

    /**
     * Each holder caches one section's views on the row's tag, and its fields must match the
     * layout its builder inflates.
     */
    public static class EntryHolder {
        NoScrollGridView grid;
    }

    public static class HotHolder {
        NoScrollGridView grid;
        TextView title;
        TextView moreButton;
    }

    public static class NewHolder {
        NoScrollGridView grid;
        TextView title;
        TextView moreButton;
    }

    public static class RecommmendHolder {
        NoScrollGridView grid;
        TextView title;
    }
}
