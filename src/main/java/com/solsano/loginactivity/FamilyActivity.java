/*
 * Lets the user pick one family role from a list built from JSON stored in shared preferences
 * under Command.family_roles, and saves the chosen role's name and id back to preferences. The
 * role names in datas and the "1"/"0" flags in datas2 are parallel lists that line up by index
 * with familys. The adapter draws both lists. Tapping a row, or the family_role_tv view, runs
 * jieshu, which reads the flags, stores the choice and closes the screen.
 */
package com.solsano.loginactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.adapter.FamilyAdapter;
import com.solsano.bean.DBbean.ones;
import com.solsano.control.Command;
import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StringUtil;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的家人角色选择
 */
public class FamilyActivity extends Activity implements View.OnClickListener {
    private Context context = this;
    /**
     * Role names, copied from familys in the same order, so index i refers to the same role in
     * datas, datas2 and familys.
     */
    private List<String> datas;
    private FamilyAdapter adapter;
    private ListView listView;
    private ImageView back;
    private int change;
    /**
     * Selection flags, one per entry in datas: "1" marks a selected row and "0" an unselected one.
     */
    private List<String> datas2;
    Gson gson;
    List<ones> familys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        findViewById(R.id.family_role_tv).setOnClickListener(this);
    }

    private void init() {
        datas = new ArrayList<String>();

        gson = new Gson();
        System.out.println(SharedPreUtils.getString(Command.family_roles,
                "hehe", context));
        // The anonymous TypeToken keeps the generic element type, so Gson builds ones objects and
        // not plain maps.
        familys = gson.fromJson(SharedPreUtils.getString(
                Command.family_roles, "", context),
                new TypeToken<List<ones>>() {
                }.getType());

        for (int i = 0; i < familys.size(); i++) {
            datas.add(familys.get(i).getName());
        }
        datas2 = new ArrayList<String>();
        listView = (ListView) findViewById(R.id.listView);
        back = (ImageView) findViewById(R.id.back);
        // Preselects the role saved last time by matching its name. For example, a saved "B" with
        // names [A, B, C] gives flags [0, 1, 0]. Every row with that name gets "1".
        String roleOne = SharedPreUtils.getString("family_role_one", "",
                context);
        if (!TextUtils.isEmpty(roleOne)) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).equals(roleOne)) {
                    datas2.add("1");
                } else {
                    datas2.add("0");
                }
            }
        } else {
            for (int i = 0; i < datas.size(); i++) {
                datas2.add("0");
            }
        }
        adapter = new FamilyAdapter(datas, context, datas2);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Single choice: the tapped position becomes "1" and every other row "0". Tapping
                // position 2 of three rows gives [0, 0, 1].
                for (int i = 0; i < datas.size(); i++) {
                    if (i == position) {
                        datas2.set(i, "1");
                    } else {
                        datas2.set(i, "0");
                    }
                    adapter.notifyDataSetChanged();
                }
                // A tap confirms at once, with no separate confirm step.
                jieshu();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.family_role_tv:
                jieshu();
                break;

            default:
                break;
        }
    }

    /**
     * Scans all flags and keeps the last index marked "1". If none is marked, change stays -1, a
     * toast is shown and the screen stays open.
     */
    private void jieshu() {
        change = -1;
        for (int i = 0; i < datas.size(); i++) {
            if (datas2.get(i).equals("1")) {
                change = i;
            }
        }
        if (change < 0) {
            ToastUtil.show("请选择角色");
            return;
        }
        String selectedName = datas.get(change);
        // The id is found by name, so if several roles share that name, the id of the last match
        // is the one stored.
        for (int i = 0; i < familys.size(); i++) {
            ones family = familys.get(i);
            if (family.getName().equals(selectedName)) {
                SharedPreUtils.putString("family_role_id", family.getId(),
                        context);
            }
        }
        SharedPreUtils.putString("family_role_one", (selectedName), context);
        // The name is read back from preferences, and the screen closes only if a non-empty value
        // was saved.
        String name = SharedPreUtils.getString("family_role_one", context);
        if (StringUtil.isNotEmpty(name)) {
            finish();
        } else {
            ToastUtil.show("请选择角色");
        }

    }

}
