/*
 * Keeps accounts of type T in one private SharedPreferences file per namespace, with an in-memory
 * cache keyed by account id and a separately stored active account id. Each account is
 * Java-serialized, encrypted with TEA under a key mixed from its id and a per-file random salt,
 * Base64-encoded, and stored under "account:id:" plus the id. The cache is filled lazily by the
 * first call that needs it, and entries that fail to decode are deleted at that point. Cache
 * operations lock on accountCache and active-id operations lock on a separate lock object;
 * removeAccount takes the two locks one after the other, never nested.
 */
package com.garvara.component.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvara.component.utils.Base64;
import com.garvara.component.utils.IOUtils;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ObjectUtils;
import com.garvara.component.utils.security.TEA;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AccountManager <T extends Account> {

    /**
     * Accounts of one namespace share one preferences file; see getPreferences.
     */
    public AccountManager(Context context, String namespace){
        // The application context is kept so the manager does not hold on to the context passed
        // in.
        this.context = context.getApplicationContext();
        this.namespace = namespace;
    }

    public boolean hasActiveAccount(){
        return resolveActiveAccountId() != null;
    }

    public String getActiveAccountId(){
        return resolveActiveAccountId();
    }

    public T getActiveAccount(){
        String id = resolveActiveAccountId();
        // Returns null when there is no active id, or when the active id has no cached account.
        return id != null ? getAccount(id) : null;
    }

    public T getAccount(String accountId){
        synchronized (accountCache){
            // Every cache access first loads the stored accounts once; the object returned is the
            // cached one itself, so callers share it.
            loadAccounts();

            return accountCache.get(accountId);
        }
    }

    public void addAccount(T account){
        if (account == null)
            return;

        synchronized (accountCache){
            loadAccounts();

            // An existing entry is updated in place rather than replaced, so references already
            // handed out by getAccount see the new type and extras; the merged original is what
            // gets stored.
            Account origin = accountCache.get(account.getId());
            if (origin == null){
                accountCache.put(account.getId(), account);
                persistAccount(account);
            } else if (origin.update(account))
                persistAccount((T) origin);
        }
    }

    public void addActiveAccount(T account){
        if (account == null)
            return;

        addAccount(account);
        // Activation happens after the account is stored, so the active id refers to a persisted
        // entry.
        activateAccount(account.getId());
    }

    public void removeAccount(String accountId){
        if (accountId == null)
            return;

        synchronized (accountCache){
            loadAccounts();

            accountCache.remove(accountId);

            // commit writes synchronously, so the removal reaches the file before the active id is
            // checked below.
            getPreferences().edit().remove(makeItemKey(accountId)).commit();
        }

        synchronized (lock){
            ensureActiveLoaded();

            // The active id is cleared only when it pointed to the removed account; otherwise it
            // stays.
            if (ObjectUtils.equals(activeAccountId, accountId)){
                activeAccountId = null;
                saveActiveAccountId(null);
            }
        }
    }

    public void updateAccount(T account){
        if (account == null)
            return;

        synchronized (accountCache){
            loadAccounts();

            Account origin = accountCache.get(account.getId());
            // Unlike addAccount, an unknown id is ignored rather than added.
            if (origin != null && origin.update(account))
                persistAccount((T) origin);
        }
    }

    public void activateAccount(String accountId){
        synchronized (lock){
            ensureActiveLoaded();

            // Writes only when the id changes; passing null clears the active id in memory and
            // stores null under the active key.
            if (!ObjectUtils.equals(activeAccountId, accountId)){
                activeAccountId = accountId;
                saveActiveAccountId(accountId);
            }
        }
    }

    private String resolveActiveAccountId(){
        synchronized (lock){
            ensureActiveLoaded();

            // When nothing is active, the stored value is read again, which picks up an id written
            // to the preferences file after the first load.
            if (activeAccountId == null)
                activeAccountId = readActiveAccountId();

            return activeAccountId;
        }
    }

    private String readActiveAccountId(){
        return getPreferences().getString(KEY_ACTIVE_ACCOUNT, null);
    }

    private void saveActiveAccountId(String id){
        getPreferences().edit()
                .putString(KEY_ACTIVE_ACCOUNT, id)
                .commit();
    }

    private void ensureActiveLoaded(){
        // The flag is set first, so a missing stored value (null) still counts as loaded.
        if (!activeLoaded){
            activeLoaded = true;
            activeAccountId = readActiveAccountId();
        }
    }

    private void persistAccount(T account){
        // If encoding fails, nothing is written and any previously stored entry for this id stays.
        String content = encodeAccount(account);
        if (content != null){
            getPreferences().edit()
                    .putString(makeItemKey(account.getId()), content)
                    .commit();
        }
    }

    private void loadAccounts(){
        // Runs once per manager; the flag is set before reading, so a failed or partial load is
        // not retried.
        if (!accountsLoaded) {
            accountsLoaded = true;

            HashSet<String> abandon = null;
            Map<String, ?> contents = getPreferences().getAll();
            if (contents != null){
                for (Map.Entry<String, ?> entry : contents.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    if (key == null || value == null)
                        continue;

                    // Only string values under the id prefix are accounts; the salt, stored as a
                    // long, fails the type check, and the active key "account:active" fails the
                    // prefix check.
                    if (!(value instanceof String))
                        continue;

                    if (!key.startsWith(PREFIX_ID))
                        continue;

                    // The id used to rebuild the key comes from the preference key, e.g.
                    // "account:id:42" gives "42", and it must match the id used when encoding.
                    T account = decodeAccount(key.substring(PREFIX_ID.length()), (String) value);
                    if (account != null)
                        accountCache.put(account.getId(), account);
                    else {
                        if (abandon == null)
                            abandon = new HashSet<String>();

                        // Keys are collected here and removed after the loop instead of while
                        // iterating the map returned by getAll.
                        abandon.add(key);
                    }
                }
            }

            if (abandon != null){
                for (String item: abandon) {
                    getPreferences().edit().remove(item).commit();
                    LogUtil.i(TAG, "clean failed account with " + item);
                }
            }
        }
    }

    private SharedPreferences getPreferences(){
        if (preferences == null){
            synchronized (this){
                if (preferences == null){
                    // E.g. package com.example with namespace "work" gives the file
                    // com.example_preferences_work; a null or empty namespace gives
                    // com.example_preferences.
                    String section = context.getPackageName() + "_preferences";
                    if (!TextUtils.isEmpty(namespace))
                        section += ("_" + namespace);

                    preferences = context.getSharedPreferences(section, Context.MODE_PRIVATE);
                }
            }
        }

        return preferences;
    }

    private String makeItemKey(String id){
        return PREFIX_ID + id;
    }

    private String encodeAccount(T account){
        String content = null;

        if (account != null){
            ObjectOutputStream output = null;
            try{
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                output = new ObjectOutputStream(buffer);

                // Account is Externalizable, so this goes through writeExternal, and decoding goes
                // through readExternal.
                output.writeObject(account);
                byte[] bytes = buffer.toByteArray();
                if (bytes != null){
                    String key = account.getId();
                    // The key is per account, made from the id bytes and the salt, so decoding
                    // needs the same id.
                    bytes = new TEA(deriveKey(key)).encrypt(bytes);

                    content = Base64.encodeToString(bytes, 0);
                }
            }catch (Throwable e){
                LogUtil.d(TAG, "fail to encode account", e);
            }
            finally {
                IOUtils.closeSilently(output);
            }
        }

        return content;
    }

    @SuppressWarnings("unchecked")
    private T decodeAccount(String id, String content){
        T account = null;

        if (content != null){
            byte[] bytes = Base64.decode(content, 0);
            if (bytes != null){
                ObjectInputStream input = null;
                try{
                    byte[] key = deriveKey(id);
                    bytes = new TEA(key).decrypt(bytes);
                    input = new ObjectInputStream(new ByteArrayInputStream(bytes));

                    // Decryption and deserialization failures are caught and yield null, which
                    // loadAccounts treats as an entry to delete.
                    account = (T) input.readObject();
                }catch (Throwable e){
                    LogUtil.d(TAG, "fail to decode account", e);

                    account = null;
                }
                finally {
                    IOUtils.closeSilently(input);
                }
            }
        }

        return account;
    }

    // XORs the shorter of the id bytes and the salt bytes into the longer one.
    private byte[] deriveKey(String id){
        if (id == null)
            id = "";

        byte[] idBytes = id.getBytes();
        // The salt is used as its decimal text, e.g. salt 123 gives the bytes of "123"; getBytes
        // uses the platform default charset.
        byte[] saltBytes = String.valueOf(getOrCreateSalt()).getBytes();

        if (idBytes == null)
            return saltBytes;

        if (saltBytes == null)
            return idBytes;

        byte[] result = idBytes;
        byte[] operator = saltBytes;

        // With equal lengths the else branch runs, so the salt array holds the result. Example: id
        // "ab" and salt text "1234" give the salt bytes with their first two bytes XORed with 'a'
        // and 'b' and the last two unchanged.
        if (idBytes.length > saltBytes.length){
            result = idBytes;
            operator = saltBytes;
        }else {
            result = saltBytes;
            operator = idBytes;
        }

        int len = operator.length;
        for (int index = 0; index < len; index++){
            // The longer array is changed in place; both arrays come fresh from getBytes, so
            // nothing shared is changed.
            result[index] = (byte) (result[index] ^ operator[index]);
        }

        return result;
    }

    private long getOrCreateSalt(){
        long salt = 0;

        SharedPreferences preferences = getPreferences();
        // Checked without the lock and again inside it, so two first-time callers do not each
        // store a different random salt; a changed salt would make already stored accounts fail to
        // decode.
        if (preferences.contains(KEY_SALT)){
            salt = preferences.getLong(KEY_SALT, 0);
        }else{
            synchronized (this){
                if (preferences.contains(KEY_SALT)){
                    salt = preferences.getLong(KEY_SALT, 0);
                }else{
                    salt = new SecureRandom().nextLong();
                    preferences.edit().putLong(KEY_SALT, salt).commit();
                }
            }
        }

        return salt;
    }

    private String namespace;

    private Context context;

    private volatile SharedPreferences preferences;

    /**
     * Guarded by its own monitor; holds the same objects that getAccount hands out.
     */
    private HashMap<String, T> accountCache = new HashMap<>();

    private volatile boolean accountsLoaded;

    /**
     * Guards activeLoaded and activeAccountId.
     */
    private Object lock = new Object();

    private volatile boolean activeLoaded;

    private volatile String activeAccountId;

    private static final String TAG = "AccountManager";

    private static final String KEY_SALT = "account:time";

    private static final String KEY_ACTIVE_ACCOUNT = "account:active";

    private static final String PREFIX_ID = "account:id:";
}
