// Part of the app's backend stand-in (not the real server): everything it stores, in memory. Users (found by phone,
// e-mail, token, ...), the tokens it issued, the SMS codes it "sent" (the stand-in of the SMS gateway: a test reads
// the code here), the published app version; each route area keeps its own maps in an area object (see area()).
package stubs.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class BackendState {
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private AppRelease release;
    private int nextId = 1001;

    public static class User {
        public final String id;
        public final String personId;
        public String phone;
        public String name;
        public String email;
        /** Null while the user has set none. */
        public String password;
        public String avatar = "";
        /** The DingTalk account this user signs in with, if any. */
        public String dingUnionId;
        public int saveLoginType;
        public final List<Company> companies = new ArrayList<>();
        /** The company the user works in now; null until one is added. */
        public Company company;

        User(int number) {
            id = String.valueOf(number);
            personId = "P" + number;
        }
    }

    public static class Company {
        public final String id;
        public final String name;
        /** The user's token inside this company (the app sends it to the gpts paths). */
        public final String token;

        Company(String id, String name, String token) {
            this.id = id;
            this.name = name;
            this.token = token;
        }
    }

    public static class AppRelease {
        public final String version;
        public final int upgradeType;
        public final String desc;
        public final String downloadUrl;

        AppRelease(String version, int upgradeType, String desc, String downloadUrl) {
            this.version = version;
            this.upgradeType = upgradeType;
            this.desc = desc;
            this.downloadUrl = downloadUrl;
        }
    }

    /** A new user with this phone (null for none), named after its last four digits. */
    public synchronized User addUser(String phone) {
        User user = new User(nextId++);
        user.phone = phone;
        user.name = phone == null || phone.length() < 4 ? "用户" + user.id : "用户" + phone.substring(phone.length() - 4);
        users.add(user);
        return user;
    }

    public synchronized User findUser(Predicate<User> match) {
        for (User user : users) {
            if (match.test(user)) {
                return user;
            }
        }
        return null;
    }

    public User userByPhone(String phone) {
        return phone == null ? null : findUser(u -> phone.equals(u.phone));
    }

    /** Adds a company to the user, with the user's token in it, and makes it the user's current one. */
    public synchronized Company addCompany(User user, String id, String name) {
        Company company = new Company(id, name, issueToken(user));
        user.companies.add(company);
        user.company = company;
        return company;
    }

    public synchronized String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public synchronized User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The user whose token the request carries, or null. */
    public User user(Request request) {
        return userByToken(request.token());
    }

    public synchronized void putSmsCode(String phone, String code) {
        smsCodes.put(phone, code);
    }

    /** The last code sent to this phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True if the code is the one sent to this phone; a matching code is used up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** Publishes an app version: 1 = forced upgrade, 2 = optional (the app's upgradeType). */
    public synchronized void publishApp(String version, int upgradeType, String desc, String downloadUrl) {
        release = new AppRelease(version, upgradeType, desc, downloadUrl);
    }

    /** The published version, or null while none is (the app's own version is then the newest). */
    public synchronized AppRelease publishedApp() {
        return release;
    }

    /** The one object of this type that keeps an area's data (made on first use with its no-argument constructor). */
    public synchronized <T> T area(Class<T> type) {
        Object area = areas.get(type);
        if (area == null) {
            try {
                area = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type + " needs a no-argument constructor", e);
            }
            areas.put(type, area);
        }
        return type.cast(area);
    }
}
