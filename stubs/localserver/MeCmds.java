// Stand-in for the company server: exporting one's own info by mail (488); the mails sent are kept in memory.
package localserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.Company.User;
import localserver.CompanyServer.Fail;
import localserver.CompanyServer.Req;

public final class MeCmds {
    /** A mail the server sent: to whom, and the text. */
    public static final class Mail {
        public final String to;
        public final String text;

        Mail(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    /** The mails sent, oldest first. */
    public static final List<Mail> outbox = new CopyOnWriteArrayList<>();

    private MeCmds() {
    }

    static void register(CompanyServer s) {
        MeCmds c = new MeCmds();
        s.on(488, c::exportSelfInfo);
    }

    /** The sender's own info goes to the given address. */
    private Object exportSelfInfo(Req r) throws Fail {
        User me = r.me();
        String email = r.str("email");
        if (email == null || !email.contains("@")) {
            throw new Fail(400, "bad email");
        }
        outbox.add(new Mail(email, "name: " + me.name + "\nmobile: " + me.mobile + "\nemail: " + me.email
                + "\nposition: " + me.position));
        return null;
    }
}
