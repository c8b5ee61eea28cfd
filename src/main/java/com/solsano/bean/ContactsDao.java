/*
 * Reads the device address book into Contact objects, and separately stores Contact records in an
 * ORMLite table through a singleton. getContacts walks every contact row, runs one phone query per
 * contact keyed by its _ID, and decodes the contact's photo stream into a Bitmap. The ORMLite
 * methods forward to the Dao and throw SQLException. Contacts read from the provider are not
 * written to the table here. Querying the provider needs the contacts read permission at runtime.
 */
package com.solsano.bean;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.j256.ormlite.dao.Dao;
import com.solsano.bean.DBbean.Contact;
import com.solsano.util.DbUtils;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ContactsDao {
    private Dao<Contact, Integer> dao;
    private Context context;

    private static ContactsDao cdao = null;

    public static synchronized ContactsDao getInstance(Context context) {
        if (cdao == null) {
            cdao = new ContactsDao(context);
        }
        return cdao;
    }

    public ContactsDao(Context context) {
        this.context = context;
        try {
            dao = DbUtils.getInstance(context).getDao(Contact.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh list on each call; cost grows with the number of contacts because each one
     * triggers its own phone query and photo decode.
     */
    public List<Contact> getContacts() {
        ContentResolver cr = context.getContentResolver();
        Uri uri_contact = ContactsContract.Contacts.CONTENT_URI;
        Uri uri_phone = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        List<Contact> contacts = new ArrayList<>();
        String[] projection_contact = new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_ID};
        String[] projection_phone = new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        String selection_phone = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?";
        // The column order in projection_contact fixes the indices used below: 0 is _ID, 1 the
        // display name, 2 the photo id.
        Cursor cs_contact = cr.query(uri_contact, projection_contact, null, null, null);
        // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop never runs and
        // an empty list is returned.
        cs_contact.moveToFirst();
        while (!cs_contact.isAfterLast()) {
            Contact contact = new Contact();
            contact.setRawContactId(cs_contact.getLong(0));
            contact.setDisplayName(cs_contact.getString(1));
            contact.setPhotoId(cs_contact.getLong(2));//照片id
            // The contact's _ID, turned into text, binds the CONTACT_ID=? placeholder.
            String[] selection_phone_aargs = new String[]{""
                    + cs_contact.getLong(0)};
            Cursor cs_phone = cr
                    .query(uri_phone, projection_phone, selection_phone,
                            selection_phone_aargs, null);
            // Each phone row overwrites the number, so a contact with several numbers keeps only
            // the last one returned; a contact with none keeps Contact's default.
            while (cs_phone.moveToNext()) {
                contact.setNumber(cs_phone.getString(1));
                contact.setPhotoId(cs_contact.getLong(2));//照片id
            }

            close(cs_phone); // 关闭cs_phone

            // 读取通讯录头像
            Uri uri = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI,
                    contact.getRawContactId());
            // openContactPhotoInputStream returns null when the contact has no photo, and
            // decodeStream then yields null, so setPhoto may receive null.
            InputStream input = ContactsContract.Contacts
                    .openContactPhotoInputStream(cr, uri);
            Bitmap bitmap_head = BitmapFactory.decodeStream(input);

            contact.setPhoto(bitmap_head); // 设置头像

            contacts.add(contact);
            cs_contact.moveToNext();

        }
        close(cs_contact); // 关闭cs_contact
        return contacts;
    }

    /**
     * 关闭cursor
     */
    private void close(Cursor cs) {
        if (cs != null) {
            cs.close();
        }
    }

    public int removeCall(int id) {

        return 0;
    }

    public boolean insert(List<Contact> cons) {
        return true;
    }

    //插入一条记录
    public int add(Contact con) throws SQLException {
        return dao.create(con);
    }

    //  删除一条记录
    public int remove(Contact con) throws SQLException {
        return dao.delete(con);
    }

    //  按id删除一条记录
    public int remove(int id) throws SQLException {
        // Deletes by the table's id column and returns the number of rows deleted.
        return dao.deleteById(id);
    }

    // 更新 表的记录.
    public int update(Contact con) throws SQLException {
        return dao.update(con);
    }

    //  获取所有的联系人
    public List<Contact> queryAll() throws SQLException {
        return dao.queryForAll();
    }

    // 获 取一个联系人
    public Contact query(int id) throws SQLException {
        // ORMLite returns null when no row has that id.
        return dao.queryForId(id);
    }

    public Contact getCon(int id) throws SQLException {

        // Throws IndexOutOfBoundsException when no row has that rawContactId; when several rows
        // match, only the first is returned.
        return dao.queryForEq("rawContactId", id).get(0);
    }

}
