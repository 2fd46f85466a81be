/*
 * Shows the user's phone contacts as a letter-indexed list with a search box. The contact list is
 * read as JSON from SaveDataHelper under Key. If nothing is stored yet, a toast is shown and the
 * fragment waits for a local "Owner_Contact" broadcast before reading it again. handleUI builds
 * two adapters over the parsed list: a full list with section letters and friend or add badges,
 * and a search list filtered as the user types. It then sends every number to the server, whose
 * answers fill models and refresh the badges. Tapping a name stores a ContactInfo under
 * "DuduDialDetailsFragmentPhone" and launches DuduDialDetailsFragment through host().
 */
package com.ixradex.fragment.dial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.PhoneContactViewModel;
import com.ixradex.model.dial.ContactInfo;
import com.ixradex.model.im.RequestFriendRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.sdk.LetterListView;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.SaveDataHelper;
import com.ixradex.util.UIHelper;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class OwnerPhoneMemoFragment extends BaseFragment {
    /**
     * SaveDataHelper key of the cached contact JSON, a list of ContactBean; it is read both at
     * view creation and when the broadcast arrives.
     */
    public static final String Key = OwnerPhoneMemoFragment.class.getName() + "key";
    private LetterListView listView;
    /**
     * Set to true only when the cache already held contacts in onCreateView; the broadcast
     * receiver then skips reloading.
     */
    private boolean hasLoadData = false;
    /**
     * Clear button for the search box; it is visible only while the trimmed search text is
     * non-empty.
     */
    private View icon;
    private EditText search;
    private ListView searchListView;

    /**
     * Server status per phone number, keyed by the number as returned. It stays empty until the
     * status query answers, so no badges show before then.
     */
    private Map<String, PhoneContactViewModel> models = new HashMap<>();
    private BaseFragment fragment;
    /**
     * Kept so onDestroyView can unregister the receiver registered in onCreateView.
     */
    private BroadcastReceiver receiver;


    /**
     * With this constructor fragment stays null, so host() returns this fragment itself.
     */
    public OwnerPhoneMemoFragment() {

    }

    /**
     * Clicks that open the call details screen launch through the fragment passed here, or through
     * this fragment when none was passed.
     */
    public OwnerPhoneMemoFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering and clearing the field pairs with the registration in each onCreateView,
        // so a rebuilt view does not leave an earlier receiver registered.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Fragment that launches the details screen: the one passed to the constructor if any, else
     * this one.
     */
    private BaseFragment host() {
        return fragment != null ? fragment : this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_owner_phone_memo, null);
        searchListView = (ListView) inflate.findViewById(R.id.searchListView);
        // The empty view is added to the search list's parent because setEmptyView only toggles
        // its visibility and does not place it in the layout; the padding moves it 100dp down.
        ViewGroup parent = (ViewGroup) searchListView.getParent();
        View empty = UIHelper.getCryEmpty("无搜索结果");
        parent.addView(empty);
        empty.setPadding(0, ScreenUtil.dp2px(100), 0, 0);
        searchListView.setEmptyView(empty);
        icon = inflate.findViewById(R.id.icon);
        search = (EditText) inflate.findViewById(R.id.search);
        listView = (LetterListView) inflate.findViewById(R.id.listView);
        // An empty value means the contacts have not been saved yet, and the list is filled later
        // from the broadcast.
        String contactList = SaveDataHelper.get(Key);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });
        // Hidden at start because the search box starts empty.
        icon.setVisibility(View.GONE);
        if (TextUtils.isEmpty(contactList)) {
            ToastUtil.showShort("您的朋友太多了,正在以洪荒之力加载联系人!");
        } else {
            hasLoadData = true;
            handleUI(GsonHelper.fromJsonList(contactList, ContactBean.class));
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Owner_Contact");
        // The receiver is registered in both cases, but it reloads only when the cache was empty
        // at creation.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!hasLoadData) {
                    handleUI(GsonHelper.fromJsonList(SaveDataHelper.get(Key), ContactBean.class));
                }
            }
        }, intentFilter);
        return inflate;
    }

    /**
     * Builds both list adapters and the search watcher from a List<ContactBean>, then asks the
     * server for the friend and user status of every number. Null data leaves the views untouched.
     */
    private void handleUI(Object data) {
        if (data != null) {
            LayoutInflater ili = LayoutInflater.from(ExiuApplication.getContext());
            // Callers pass the result of GsonHelper.fromJsonList for ContactBean, so the unchecked
            // cast holds for data built here.
            final List<ContactBean> list = (List<ContactBean>) data;
            List<LetterListView.LetterData> letterDatas = new ArrayList<>();
            // lastS holds the previous bean's first letter; a section starts whenever it changes.
            // For beans with letters A, A, B this adds entries (A,0) and (B,2) and marks beans 0
            // and 2 with showLetter.
            String lastS = null;
            List<PhoneContactViewModel> models1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ContactBean bean = list.get(i);
                // Each non-empty number becomes its own query entry with spaces removed, so a
                // contact with two numbers adds two entries to models1.
                List<String> phones = bean.getPhone();
                if (!CollectionUtil.isEmpty(phones)) {
                    for (String phone : phones) {
                        if (!TextUtils.isEmpty(phone)) {
                            PhoneContactViewModel models2 = new PhoneContactViewModel();
                            models2.setPhone(phone.replaceAll(" ", ""));
                            models2.setUserName(bean.getName());
                            models1.add(models2);
                        }
                    }
                }
                String code = bean.getFirstLetter();
                if (!code.equals(lastS)) {
                    lastS = code;
                    KLog.e(bean.toString());
                    letterDatas.add(new LetterListView.LetterData(code, i));
                    bean.setShowLetter(true);
                }
            }
            // Shared by the search adapter and the text watcher; the watcher clears it and refills
            // it on every edit.
            final List<ContactBean> result = new ArrayList<>();
            final MyBaseAdapter<ContactBean> adapter1 = new MyBaseAdapter<ContactBean>(result) {
                @Override
                public MyViewHolder<ContactBean> getMyViewHolder() {
                    return new MyViewHolder<ContactBean>() {
                        private TextView name;
                        private TextView letter;

                        @Override
                        public View getView() {
                            // Search rows never show a section letter, since matches from
                            // different sections are mixed.
                            View inflate = ili.inflate(R.layout.contact_item, null);
                            name = (TextView) inflate.findViewById(R.id.name);
                            letter = (TextView) inflate.findViewById(R.id.letter);
                            letter.setVisibility(View.GONE);
                            return inflate;
                        }

                        @Override
                        public void setData(final ContactBean data, final int position, View convertView, ViewGroup parent) {
                            name.setText(data.getName());
                            // A contact with several numbers sends the whole list through
                            // showSelectNumer. A contact with exactly one number stores a
                            // ContactInfo for it. A contact with no numbers does nothing.
                            name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!CollectionUtil.isEmpty(data.getPhone())) {
                                        if (data.getPhone().size() > 1) {
                                            showSelectNumer(data.getName(), data.getPhone());
                                        } else {
                                            put("DuduDialDetailsFragmentPhone", new ContactInfo(data.getName(), data.getPhone().get(0)));
                                            host().launch(true, DuduDialDetailsFragment.class);
                                        }
                                    }
                                }
                            });
                        }
                    };
                }
            };
            searchListView.setAdapter(adapter1);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text is trimmed, so whitespace alone counts as empty and brings back the
                    // full lettered list.
                    String str = search.getText().toString().trim();
                    result.clear();
                    if (TextUtils.isEmpty(str)) {
                        listView.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);
                        icon.setVisibility(View.GONE);
                    } else {
                        icon.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        searchListView.setVisibility(View.VISIBLE);
                        for (ContactBean bean : list) {
                            // String.contains is case-sensitive; a contact matches when the text
                            // appears in its pinyin, in its pinyin initials or in its name. The
                            // matches keep the order of list.
                            if (bean.getPinYin().contains(str) || bean.getPinyinFirstLetter().contains(str) || bean.getName().contains(str)) {
                                result.add(bean);
                            }
                        }
                        adapter1.notifyDataSetChanged();
                    }
                }
            });
            // Each LetterData position is an index into list, the same list that backs the full
            // adapter below, so letter jumps land on the first row of each group.
            listView.setLetterDatas(letterDatas);
            MyBaseAdapter<ContactBean> adapter = new MyBaseAdapter<ContactBean>(list) {
                @Override
                public MyViewHolder<ContactBean> getMyViewHolder() {
                    return new MyViewHolder<ContactBean>() {
                        private TextView name;
                        private TextView letter;
                        private TextView add;
                        private TextView friends;

                        @Override
                        public View getView() {
                            View inflate = ili.inflate(R.layout.contact_item2, null);
                            friends = (TextView) inflate.findViewById(R.id.friends);
                            add = (TextView) inflate.findViewById(R.id.add);
                            name = (TextView) inflate.findViewById(R.id.name);
                            letter = (TextView) inflate.findViewById(R.id.letter);
                            return inflate;
                        }

                        @Override
                        public void setData(final ContactBean data, final int position, View convertView, ViewGroup parent) {
                            // showLetter was set in the loop above only on the first bean of each
                            // group, so only that row shows the section header.
                            if (data.isShowLetter()) {
                                letter.setText(data.getFirstLetter());
                                letter.setVisibility(View.VISIBLE);
                            } else {
                                letter.setVisibility(View.GONE);
                            }
                            // Both badges are hidden first, so a row shows one only when one of
                            // its own numbers is found in models on this bind.
                            add.setVisibility(View.GONE);
                            friends.setVisibility(View.GONE);
                            if (!models.isEmpty()) {
                                List<String> phones = data.getPhone();
                                if (!CollectionUtil.isEmpty(phones)) {
                                    // The first of the contact's numbers found in models decides
                                    // the badge, and break stops the search there. A friend shows
                                    // the friends badge. A user who is not yet a friend shows the
                                    // add button, which sends a friend request from the logged-in
                                    // user to that user's id.
                                    for (String phone : phones) {
                                        final String replace = phone.replace(" ", "");
                                        if (models.containsKey(replace)) {
                                            PhoneContactViewModel phoneContactViewModel = models.get(replace);
                                            if (phoneContactViewModel.isIsFriend()) {
                                                friends.setVisibility(View.VISIBLE);
                                            } else if (phoneContactViewModel.isIsUser()) {
                                                add.setVisibility(View.VISIBLE);
                                                add.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        RequestFriendRequest request = new RequestFriendRequest();
                                                        request.setFriendUserId(phoneContactViewModel.getUserId());
                                                        request.setRequestUserId(Const.getUSER().getUserId());
                                                        ExiuNetWorkFactory.getInstance().iMRequestFriend(request, new ExiuCallBack<String>() {
                                                            @Override
                                                            public void onSuccess(String result) {
                                                                // The toast confirms the request only when the
                                                                // server returns a non-empty result; an empty result
                                                                // shows nothing.
                                                                if (!TextUtils.isEmpty(result)) {
                                                                    Toast.makeText(activity, "已发出请求", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            name.setText(data.getName());
                            name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!CollectionUtil.isEmpty(data.getPhone())) {
                                        if (data.getPhone().size() > 1) {
                                            showSelectNumer(data.getName(), data.getPhone());
                                        } else {
                                            // Same tap rule as in the search rows: several numbers
                                            // go to showSelectNumer, and a single number is stored
                                            // with the contact's name.
                                            put("DuduDialDetailsFragmentPhone", new ContactInfo(data.getName(), data.getPhone().get(0)));
                                            host().launch(true, DuduDialDetailsFragment.class);
                                        }
                                    }
                                }
                            });
                        }
                    };
                }
            };
            listView.setAdapter(adapter);
            // The server answers which numbers belong to users and which of those are friends;
            // the answers fill models, keyed by number, and the rows are bound again with badges.
            ExiuNetWorkFactory.getInstance().vosQueryContactsStatus(models1, new ExiuNoLoadingCallback<List<PhoneContactViewModel>>() {
                @Override
                public void onSuccess(List<PhoneContactViewModel> result) {
                    // setData looks numbers up with spaces removed, so a returned entry gives a
                    // badge only if its phone is in that form.
                    for (PhoneContactViewModel model : result) {
                        models.put(model.getPhone(), model);
                    }
                    // The full list is rebound so every row re-reads models and shows its badge.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The ContactInfo here is built from the name and the whole number list, so the details screen
     * receives every number of the contact.
     */
    protected void showSelectNumer(String name, List<String> phones) {
        put("DuduDialDetailsFragmentPhone", new ContactInfo(name, phones));
        host().launch(true, DuduDialDetailsFragment.class);
    }

    /**
     * One contact parsed from the cached JSON, with a name, section letter, pinyin forms and phone
     * numbers. Equality and hash use the name only, and null and "" count as the same name: two
     * beans with names null and "" are equal and both hash to 0, and two contacts with the same
     * name are equal whatever their numbers.
     */
    public static class ContactBean {
        private String name = "";
        private String firstLetter;
        private String pinYin;
        private String pinyinFirstLetter;
        /**
         * Set by handleUI on the first bean of each letter group and read when a full-list row is
         * bound.
         */
        private boolean showLetter;
        private List<String> phone;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ContactBean that = (ContactBean) o;
            if (TextUtils.isEmpty(name)) {
                return TextUtils.isEmpty(that.name);
            }
            return name.equals(that.name);
        }

        @Override
        public int hashCode() {
            return TextUtils.isEmpty(name) ? 0 : name.hashCode();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public String getPinYin() {
            return pinYin;
        }

        public void setPinYin(String pinYin) {
            this.pinYin = pinYin;
        }

        public boolean isShowLetter() {
            return showLetter;
        }

        public void setShowLetter(boolean showLetter) {
            this.showLetter = showLetter;
        }

        public List<String> getPhone() {
            return phone;
        }

        public void setPhone(List<String> phone) {
            this.phone = phone;
        }

        public String getPinyinFirstLetter() {
            return pinyinFirstLetter;
        }

        public void setPinyinFirstLetter(String pinyinFirstLetter) {
            this.pinyinFirstLetter = pinyinFirstLetter;
        }
    }
}
