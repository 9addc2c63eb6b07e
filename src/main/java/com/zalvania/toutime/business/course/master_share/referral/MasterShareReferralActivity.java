/*
 * Shows one master's shared items in a list. The activity reads the MasterShareEntity passed in
 * its start intent, sets the title from its name, and asks the presenter to load that master's
 * details by id. The presenter calls the model's request and hands the resulting list back through
 * getMasterDetailsSuccess, which refills the adapter. Tapping a row opens
 * MasterArticalDetailsActivity, but only for rows whose contentType is 1 or 2.
 */
package com.zalvania.toutime.business.course.master_share.referral;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MasterShareDetailAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.master.artical.MasterArticalDetailsActivity;
import com.zalvania.toutime.entity.MasterDetailsEntity;
import com.zalvania.toutime.entity.MasterShareEntity;

import java.util.List;

import old.project.entity.SuperManDetailInfo;

public class MasterShareReferralActivity extends BaseActivity<MasterShareReferralPresenter> implements MasterShareReferralView {
    private MasterShareEntity masterShareEntity;

    private ListView lvMasterShare;
    private MasterShareDetailAdapter masterShareDetailAdapter;

    /**
     * Stores the entity under the "masterShareEntity" key that initData reads back, so both keys
     * must stay identical. The value goes through the Serializable path of putExtra and
     * getSerializableExtra.
     */
    public static void startThisActivity(Context context, MasterShareEntity masterShareEntity) {
        Intent intent = new Intent(context, MasterShareReferralActivity.class);
        intent.putExtra("masterShareEntity", masterShareEntity);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_master_share_referral);
        lvMasterShare = (ListView) findViewById(R.id.lvMasterShare);
        masterShareDetailAdapter = new MasterShareDetailAdapter(this);
        lvMasterShare.setAdapter(masterShareDetailAdapter);

        lvMasterShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter's current list when the row is tapped, so position indexes the
                // same data the row shows. Rows with any other contentType ignore the tap.
                List<MasterDetailsEntity> masterDetailsEntities = masterShareDetailAdapter.getMasterDetailsEntities();
                if (masterDetailsEntities.get(position).contentType == 1 || masterDetailsEntities.get(position).contentType == 2) {
                    Intent intent = new Intent(MasterShareReferralActivity.this, MasterArticalDetailsActivity.class);
                    // Only newsId is filled in, and the article screen receives the object under
                    // the "SuperManDetailInfo" key.
                    SuperManDetailInfo superManDetailInfo = new SuperManDetailInfo();
                    superManDetailInfo.newsId = masterDetailsEntities.get(position).newsId;
                    intent.putExtra("SuperManDetailInfo", superManDetailInfo);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initTitle() {
        useTitleBack();
    }

    @Override
    protected void initData() {
        masterShareEntity = (MasterShareEntity) getIntent().getSerializableExtra("masterShareEntity");
        setTitleName(masterShareEntity.name);
        // masterId is turned into a string by concatenating it with "", because the model sends it
        // as a text parameter.
        getPresenter().getMasterDetails(this, masterShareEntity.masterId + "");
    }

    @Override
    public void getMasterDetailsSuccess(List<MasterDetailsEntity> masterDetailsEntities) {
        masterShareDetailAdapter.notifyDataSetChanged(masterDetailsEntities);
    }
}
