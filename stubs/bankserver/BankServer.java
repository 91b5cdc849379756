/*
 * Stands in for the bank's server, which can't be had: a small WebSocket server on loopback
 * (Java-WebSocket) at the app's duplex_url and push_urls. It decodes each Packet, decrypts with
 * the app's Crypto and answers every action from its own state, read from bank-data.txt beside
 * this file. Start: java bankserver.BankServer [port] [data file], or new BankServer(port).begin().
 * The data file's update package is served over plain HTTP on loopback, from a port of its own.
 */
package bankserver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.realm.Crypto;
import com.talvetia.messages.model.*;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okio.ByteString;

public class BankServer extends WebSocketServer {

    public static final int PORT = 8787;
    public static final String DATA_FILE = "stubs/bankserver/bank-data.txt";
    /** The number the bank's SMS comes from. */
    public static final String SMS_SENDER = "+985000247700";

    public static final int E_CUSTOMER = 1, E_ACCOUNT = 2, E_FUNDS = 3, E_CARD_PASSWORD = 4, E_CARD = 5,
            E_CODE = 6, E_LOCKED = 7, E_DEVICE = 8, E_SERVICE = 9, E_AMOUNT = 10, E_CHEQUE = 11, E_LOAN = 12;
    static final int MAX_WRONG_PINS = 3, CARD_FEE = 5000, UPDATE_NOTICE = 1000;
    static final long DAY = 86400000L;
    /** Card status codes as the app reads them. */
    public static final int ACTIVE = 3, BLOCKED = 5;

    public static class Customer {
        public String number, password, name, phone, key, email;
        public long score;
        public int pendingCode, vCode, wrongPins;
        public boolean locked;
        public final List<PayeeDto> payees = new ArrayList<>();
    }

    public static class Account {
        public String customer, title, branch;
        public long number, balance;
        public int type;
        public final List<TransactionDto> transactions = new ArrayList<>();

        public String id() {
            return number + String.format("%02d", type);
        }
    }

    public static class Card {
        public String customer, account, password, cvv2;
        public long number;
        public int expire, status;
    }

    public static class Loan {
        public String customer, title;
        public long number, amount, remain, installment;
        public int paid;
    }

    public static class Cheque {
        public String customer, sayad, account, doDate, status, behalf, description;
        public long amount;
    }

    /** Another bank's card that the bank can pay to: its number, holder's name and bank's name. */
    public static class OtherCard {
        public String holder, bank;
        public long number;
    }

    /** A branch: its code, state and city codes, name, address and phone. */
    public static class BranchRow {
        public String state, city, name, address, phone;
        public int code;
    }

    /** A mail the bank sends: to, subject, text. */
    public static class Mail {
        public final String to, subject, text;

        Mail(String to, String subject, String text) {
            this.to = to;
            this.subject = subject;
            this.text = text;
        }
    }

    /** A city: its state code, city code and name. */
    public static class CityRow {
        public String state, city, name;
    }

    /** The app's update: its version code, package file (beside the data file), title and note. */
    public static class Update {
        public int version;
        public File file;
        public String title, note;
    }

    /** An SMS the bank sends: to, from, text. */
    public static class Sms {
        public final String to, from, text;

        Sms(String to, String from, String text) {
            this.to = to;
            this.from = from;
            this.text = text;
        }
    }

    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final Map<String, Customer> customers = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<Long, Card> cards = new LinkedHashMap<>();
    public final Map<Long, OtherCard> otherCards = new LinkedHashMap<>();
    /** The bank's own name, as its cards' and cheques' bank. */
    public String bankName;
    public final Map<Long, Loan> loans = new LinkedHashMap<>();
    public final Map<String, Cheque> cheques = new LinkedHashMap<>();
    public final List<BranchRow> branches = new ArrayList<>();
    public final List<CityRow> cities = new ArrayList<>();
    public Update update;
    HttpServer http;
    /** The one-time password last issued for each target (a card or a customer). */
    public final Map<String, String> otps = new LinkedHashMap<>();
    final Map<String, WebSocket> pushes = new LinkedHashMap<>();
    /** The SMS the bank sends; tests wait on it while the server adds to it. */
    public final List<Sms> outbox = new CopyOnWriteArrayList<>();
    /** The mails the bank sends (statements), kept as the SMS are. */
    public final List<Mail> mailOutbox = new CopyOnWriteArrayList<>();
    /** The reply to each transaction done, by customer and the app's transaction number, for follow-ups. */
    final Map<String, Object[]> done = new LinkedHashMap<>();
    /** Called with each SMS the bank sends; the host delivers it to the phone. */
    public volatile Consumer<Sms> smsGateway;
    /** The action code and payload (as it arrived) of each packet received; tests read it while the server adds to it. */
    public final List<Object[]> received = new CopyOnWriteArrayList<>();

    final SecureRandom random = new SecureRandom();
    final CountDownLatch started = new CountDownLatch(1);
    /** Set as the bank stops: a request still waiting then is never served. */
    public volatile boolean stopping;
    long reference = 700000;

    public BankServer(int port, File data) throws Exception {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
        // pings keep the app's sockets from reading as silent
        setConnectionLostTimeout(10);
        load(data);
    }

    public BankServer(int port) throws Exception {
        this(port, new File(DATA_FILE));
    }

    public static void main(String[] args) throws Exception {
        BankServer server = new BankServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT,
                new File(args.length > 1 ? args[1] : DATA_FILE));
        server.smsGateway = sms -> System.out.println("SMS to " + sms.to + ": " + sms.text);
        server.begin();
        System.out.println("bank server on ws://127.0.0.1:" + server.getPort() + "/duplex and /push");
    }

    /** Starts listening and returns once the port is bound (waiting a while for it to be free). */
    public BankServer begin() throws InterruptedException {
        for (int i = 0; i < 600 && !free(getPort()); i++)
            Thread.sleep(50);
        start();
        if (!started.await(10, TimeUnit.SECONDS))
            throw new IllegalStateException("bank server did not start");
        if (update != null)
            serveUpdate();
        return this;
    }

    /** Stops and returns once the port is free for the next start. */
    public void end() throws InterruptedException {
        stopping = true;
        if (http != null)
            http.stop(0);
        stop(5000);
        for (int i = 0; i < 200 && !free(getPort()); i++)
            Thread.sleep(50);
    }

    static boolean free(int port) {
        try (java.net.ServerSocket socket = new java.net.ServerSocket()) {
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress("127.0.0.1", port));
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    void load(File file) throws Exception {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#"))
                continue;
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "customer":
                    Customer c = new Customer();
                    c.number = f[1]; c.password = f[2]; c.name = f[3]; c.phone = f[4]; c.score = Long.parseLong(f[5]);
                    customers.put(c.number, c);
                    break;
                case "account":
                    Account a = new Account();
                    a.customer = f[1]; a.number = Long.parseLong(f[2]); a.type = Integer.parseInt(f[3]);
                    a.balance = Long.parseLong(f[4]); a.title = f[5]; a.branch = f[6];
                    accounts.put(a.id(), a);
                    break;
                case "card":
                    Card k = new Card();
                    k.customer = f[1]; k.number = Long.parseLong(f[2]); k.account = f[3]; k.password = f[4];
                    k.cvv2 = f[5]; k.expire = Integer.parseInt(f[6]); k.status = Integer.parseInt(f[7]);
                    cards.put(k.number, k);
                    break;
                case "othercard":
                    OtherCard o = new OtherCard();
                    o.number = Long.parseLong(f[1]); o.holder = f[2]; o.bank = f[3];
                    otherCards.put(o.number, o);
                    break;
                case "bank":
                    bankName = f[1];
                    break;
                case "loan":
                    Loan l = new Loan();
                    l.customer = f[1]; l.number = Long.parseLong(f[2]); l.title = f[3]; l.amount = Long.parseLong(f[4]);
                    l.remain = Long.parseLong(f[5]); l.paid = Integer.parseInt(f[6]); l.installment = Long.parseLong(f[7]);
                    loans.put(l.number, l);
                    break;
                case "cheque":
                    Cheque q = new Cheque();
                    q.customer = f[1]; q.sayad = f[2]; q.account = f[3]; q.amount = Long.parseLong(f[4]); q.doDate = f[5]; q.status = f[6];
                    cheques.put(q.sayad, q);
                    break;
                case "branch":
                    BranchRow b = new BranchRow();
                    b.code = Integer.parseInt(f[1]); b.state = f[2]; b.city = f[3]; b.name = f[4]; b.address = f[5]; b.phone = f[6];
                    branches.add(b);
                    break;
                case "transaction":
                    long time = java.time.LocalDate.parse(f[2]).atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                    accounts.get(f[1]).transactions.add(new TransactionDto(Long.parseLong(f[4]), time, Integer.valueOf(f[3]),
                            Long.parseLong(f[5]), Long.parseLong(next()), f[6], ""));
                    break;
                case "city":
                    CityRow t = new CityRow();
                    t.state = f[1]; t.city = f[2]; t.name = f[3];
                    cities.add(t);
                    break;
                case "update":
                    update = new Update();
                    update.version = Integer.parseInt(f[1]); update.file = new File(file.getParentFile(), f[2]);
                    update.title = f[3]; update.note = f[4];
                    break;
                case "payee":
                    Customer owner = customers.get(f[1]);
                    owner.payees.add(new PayeeDto((long) owner.payees.size() + 1, f[2], f[3], Integer.valueOf(f[4])));
                    break;
                default:
                    throw new IllegalArgumentException("unknown record: " + line);
            }
        }
    }

    /** Serves the update's package at its file name, on a loopback port of its own. */
    void serveUpdate() {
        try {
            byte[] apk = Files.readAllBytes(update.file.toPath());
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                boolean found = exchange.getRequestURI().getPath().equals("/" + update.file.getName());
                exchange.sendResponseHeaders(found ? 200 : 404, found ? apk.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (found)
                        out.write(apk);
                }
            });
            http.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Where the update's package is downloaded from. */
    public String updateUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + update.file.getName();
    }

    // ---- WebSocket ----

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String user = handshake.getFieldValue("push-user-id");
        if (handshake.getResourceDescriptor().startsWith("/push") && !user.isEmpty()) {
            synchronized (this) {
                pushes.put(user, conn);
                offerUpdate(user, handshake.getFieldValue("client-version"));
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (this) {
            pushes.values().remove(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // the app announces its sockets in text; nothing to answer
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        byte[] data = new byte[bytes.remaining()];
        bytes.get(data);
        Packet reply;
        synchronized (this) {
            reply = stopping ? null : serve(data);
        }
        if (reply != null)
            conn.send(Packet.ADAPTER.encode(reply));
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    // ---- packets ----

    Packet serve(byte[] data) {
        Packet in;
        try {
            in = Packet.ADAPTER.decode(data);
        } catch (Exception e) {
            return null;
        }
        int action = in.header.action;
        received.add(new Object[]{action, in.payload.toByteArray()});
        try {
            Customer customer = customers.get(String.valueOf(in.header.keySerial));
            if (customer == null)
                throw new Refusal(E_CUSTOMER, "Wrong customer number or password");
            Actions request = Actions.forValue(action);
            if (request == null || request.message() == null)
                throw new Refusal(E_SERVICE, "Service not available");
            byte[] payload = in.payload.toByteArray();
            if (request == Actions.VERIFICATION)
                return verify(in, customer, payload);
            if (request == Actions.LOGIN_REQUEST)
                return login(in, customer, (LoginRequest) decode(request, payload));
            if (customer.key == null)
                throw new Refusal(E_DEVICE, "This device is not activated");
            Message message = decode(request, Crypto.decryptData(payload, customer.key, String.valueOf(customer.vCode)));
            // a follow-up of a transaction already done gets its earlier reply; one never received is done now
            String transaction = customer.number + ":" + in.header.transaction;
            Object[] answer = Boolean.TRUE.equals(in.header.follow) && done.containsKey(transaction) ? done.get(transaction)
                    : answer(customer, request, message);
            if (in.header.transaction != null && in.header.transaction > 0)
                done.put(transaction, answer);
            return reply(in, customer, (Actions) answer[0], (Message) answer[1]);
        } catch (Refusal r) {
            return reply(in, null, Actions.ERROR, new ExceptionMessage(r.code, action, r.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            return reply(in, null, Actions.ERROR, new ExceptionMessage(E_SERVICE, action, "Request could not be read"));
        }
    }

    static Message decode(Actions action, byte[] payload) throws Exception {
        return (Message) ((ProtoAdapter) action.message().getField("ADAPTER").get(null)).decode(payload);
    }

    static byte[] encode(Message message) throws Exception {
        return ((ProtoAdapter) message.getClass().getField("ADAPTER").get(null)).encode(message);
    }

    /** Login, notification and error replies go plain; every other is encrypted, even an empty one. */
    Packet reply(Packet in, Customer customer, Actions action, Message message) {
        try {
            byte[] payload = encode(message);
            if (customer != null && action != Actions.LOGIN_RESPONSE && action != Actions.NOTIFICATION)
                payload = Crypto.encryptData(payload, customer.key, String.valueOf(customer.vCode));
            return new Packet(new Packet.Header(1, action.value(), Packet.Origin.SERVER, in.header.keySerial,
                    in.header.appVersion, in.header.transaction, in.header.follow), ByteString.of(payload));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a notification to the customer's push socket, if it is open. */
    void notify(String customer, String title, String text) {
        push(customer, Actions.NOTIFICATION, new NotificationMessage.Builder().title(title).message(text).type(0)
                .attachment(ByteString.EMPTY).build());
    }

    /** Tells a client older than the update (by its client-version) where to get it: type 1000 with the url. */
    void offerUpdate(String customer, String clientVersion) {
        if (update == null || clientVersion.isEmpty() || Integer.parseInt(clientVersion) >= update.version)
            return;
        push(customer, Actions.NOTIFICATION, new NotificationMessage.Builder().title(update.title).message(update.note)
                .type(UPDATE_NOTICE).url(updateUrl()).attachment(ByteString.EMPTY).build());
    }

    /** Sends a message to the customer's push socket, if it is open; encrypted as a reply is. */
    void push(String customer, Actions action, Message message) {
        WebSocket conn = pushes.get(customer);
        if (conn == null || !conn.isOpen())
            return;
        Packet in = new Packet(new Packet.Header(1, action.value(), Packet.Origin.SERVER, Long.valueOf(customer), 0, 0L, false),
                ByteString.EMPTY);
        conn.send(Packet.ADAPTER.encode(reply(in, customers.get(customer), action, message)));
    }

    // ---- activation and login ----

    /**
     * First step (no code): checks the customer number and password and sends the code by SMS;
     * no reply. Second step (the code): activates the device and replies with its key. The payload
     * is encrypted with the password and the code the device holds (0 before the second step).
     */
    Packet verify(Packet in, Customer customer, byte[] payload) throws Exception {
        VerificationRequest request = null;
        for (int iv : new int[]{customer.pendingCode, 0}) {
            try {
                VerificationRequest r = (VerificationRequest) decode(Actions.VERIFICATION,
                        Crypto.decryptData(payload, customer.password, String.valueOf(iv)));
                int code = r.vCode == null ? 0 : r.vCode;
                if (customer.number.equals(r.customerNumber) && code == iv) {
                    request = r;
                    break;
                }
            } catch (Exception wrongKey) {
                // not this key
            }
        }
        if (request == null || !customer.password.equals(request.password))
            throw new Refusal(E_CUSTOMER, "Wrong customer number or password");
        if (request.vCode == null || request.vCode == 0) {
            customer.pendingCode = 10000 + random.nextInt(90000);
            customer.key = null;
            customer.vCode = 0;
            Sms sms = new Sms(customer.phone, SMS_SENDER, "Bank verification code: " + customer.pendingCode);
            outbox.add(sms);
            if (smsGateway != null)
                smsGateway.accept(sms);
            return null;
        }
        if (request.vCode != customer.pendingCode)
            throw new Refusal(E_CODE, "Wrong verification code");
        customer.vCode = customer.pendingCode;
        customer.key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        customer.wrongPins = 0;
        customer.locked = false;
        VerificationResponse response = new VerificationResponse(customer.key, customer.number, customer.name);
        byte[] out = Crypto.encryptData(encode(response), customer.password, String.valueOf(customer.vCode));
        return new Packet(new Packet.Header(1, Actions.VERIFICATION_RESPONSE.value(), Packet.Origin.SERVER,
                in.header.keySerial, in.header.appVersion, in.header.transaction, in.header.follow), ByteString.of(out));
    }

    /** Wrong passwords are counted; the third in a row blocks the customer until activated again. */
    Packet login(Packet in, Customer customer, LoginRequest request) {
        if (customer.key == null || request.vCode == null || request.vCode != customer.vCode)
            throw new Refusal(E_DEVICE, "This device is not activated");
        if (customer.locked)
            throw new Refusal(E_LOCKED, "Blocked after " + MAX_WRONG_PINS + " wrong passwords");
        boolean ok = customer.password.equals(request.password) && customer.number.equals(request.customerNumber);
        if (!ok && ++customer.wrongPins >= MAX_WRONG_PINS) {
            customer.locked = true;
            throw new Refusal(E_LOCKED, "Blocked after " + MAX_WRONG_PINS + " wrong passwords");
        }
        if (ok)
            customer.wrongPins = 0;
        LoginResponse response = new LoginResponse.Builder().result(ok).key(ok ? customer.key : "")
                .score(customer.score).build();
        return reply(in, customer, Actions.LOGIN_RESPONSE, response);
    }

    // ---- the other actions ----

    Object[] answer(Customer c, Actions action, Message m) {
        long now = System.currentTimeMillis();
        switch (action) {
            case ACCOUNT_UPDATE:
                return of(Actions.ACCOUNT_LIST, new AccountList(accountsOf(c)));
            case CARD_UPDATE: {
                List<CardDto> list = new ArrayList<>();
                for (Card k : cards.values())
                    if (k.customer.equals(c.number))
                        list.add(new CardDto(k.number, k.status, List.of(k.account)));
                return of(Actions.CARD_LIST, new CardList(list));
            }
            case FACILITY_UPDATE: {
                List<FacilityDto> list = new ArrayList<>();
                for (Loan l : loans.values())
                    if (l.customer.equals(c.number) && l.remain > 0) // a paid-off loan is closed
                        list.add(facility(l));
                return of(Actions.FACILITY_LIST, new FacilityList(list));
            }
            case FACILITY_REMAIN_REQUEST:
                return of(Actions.FACILITY_REMAIN_RESPONSE, facility(loan(((FacilityDto) m).number, null)));
            case BALANCE_REQUEST: {
                BalanceRequest r = (BalanceRequest) m;
                Account a = r.account.length() == 16 ? accounts.get(card(c, Long.parseLong(r.account), r.password, r.cvv2, r.expireDate).account)
                        : account(c, r.account);
                // newest first, in the asked days (0 for none), at most the asked count
                long from = r.fromDate == null ? 0 : r.fromDate, to = r.toDate == null || r.toDate == 0 ? Long.MAX_VALUE : r.toDate + DAY;
                List<TransactionDto> list = new ArrayList<>();
                for (int i = a.transactions.size() - 1; i >= 0 && (r.count == null || list.size() < r.count); i--)
                    if (a.transactions.get(i).time >= from && a.transactions.get(i).time < to)
                        list.add(a.transactions.get(i));
                if (Boolean.TRUE.equals(r.sendMail))
                    mail(c, "Statement of " + r.account, list);
                return of(Actions.BALANCE_RESPONSE, new BalanceResponse(r.account, a.balance, a.balance, list));
            }
            case BATCH_BALANCE_REQUEST: {
                List<BalanceResponse> list = new ArrayList<>();
                for (String number : ((AccountBatchUpdateRequest) m).accountNumbers) {
                    Account a = account(c, number);
                    list.add(new BalanceResponse(number, a.balance, a.balance, new ArrayList<>()));
                }
                return of(Actions.BATCH_BALANCE_RESPONSE, new AccountBatchUpdateResponse(list));
            }
            case INTERNAL_TRANSFER_REQUEST: {
                InternalTransferRequest r = (InternalTransferRequest) m;
                Account from = account(c, r.sourceAccount);
                Account to = accounts.get(r.destinationAccount);
                if (to == null)
                    throw new Refusal(E_ACCOUNT, "Unknown destination account");
                String ref = null;
                if (r.approval) {
                    ref = move(from, r.amount, "Transfer to " + to.id());
                    move(to, -r.amount, "Transfer from " + from.id());
                    if (!to.customer.equals(c.number))
                        notify(to.customer, "Deposit", r.amount + " Rial from " + from.id());
                } else
                    check(from, r.amount);
                return of(Actions.INTERNAL_TRANSFER_RESPONSE, new InternalTransferResponse(r.sourceAccount, r.destinationAccount,
                        r.approval, owner(to.customer), r.amount, ref, now, from.balance, from.balance, r.identifier));
            }
            case SHETAB_TRANSFER_REQUEST: {
                ShetabTransferRequest r = (ShetabTransferRequest) m;
                Card from = card(c, r.sourceCard, r.password, r.cvv2, r.expireDate);
                Card to = cards.get(r.destinationCard);
                OtherCard other = to == null ? otherCards.get(r.destinationCard) : null;
                if (to == null && other == null)
                    throw new Refusal(E_CARD, "Unknown destination card");
                int fee = cardFee(r.destinationCard);
                String ref = null;
                if (r.approval) {
                    ref = move(accounts.get(from.account), r.amount + fee, "Card transfer to " + r.destinationCard);
                    if (to != null)
                        move(accounts.get(to.account), -r.amount, "Card transfer from " + from.number);
                } else
                    check(accounts.get(from.account), r.amount + fee);
                return of(Actions.SHETAB_TRANSFER_RESPONSE, new ShetabTransferResponse(r.sourceCard, r.destinationCard, r.amount,
                        r.password, r.cvv2, r.expireDate, to != null ? owner(to.customer) : other.holder, fee, r.approval, ref, now,
                        to != null ? bankName : other.bank, r.identifier));
            }
            case PAYA_TRANSFER_REQUEST: {
                PayaTransferRequest r = (PayaTransferRequest) m;
                Account from = account(c, r.sourceAccount);
                iban(r.destinationIban);
                String ref = r.approval ? move(from, r.amount, "Paya to " + r.destinationIban) : check(from, r.amount);
                Account to = byIban(r.destinationIban);
                if (r.approval && to != null)
                    move(to, -r.amount, "Paya from " + ibanOf(from.id()).substring(2));
                return of(Actions.PAYA_TRANSFER_RESPONSE, new PayaTransferResponse(r.approval, r.sourceAccount, r.destinationIban,
                        r.payeeFistName, r.payeeLastName, r.amount, r.identifier, r.effectiveDate, ref, now, r.identityCode, r.userDescription));
            }
            case SATNA_TRANSFER_REQUEST: {
                SatnaTransferRequest r = (SatnaTransferRequest) m;
                Account from = account(c, r.sourceAccount);
                iban(r.destinationIban);
                String ref = r.approval ? move(from, r.amount, "Satna to " + r.destinationIban) : check(from, r.amount);
                return of(Actions.SATNA_TRANSFER_RESPONSE, new SatnaTransferResponse(r.approval, r.sourceAccount, r.destinationIban,
                        r.payeeFistName, r.payeeLastName, r.amount, 0, ref, now));
            }
            case CHARGE_BUY_REQUEST:
            case CHARGE_TOPUP_REQUEST: {
                ChargeBuyRequest r = (ChargeBuyRequest) m;
                Account from = source(c, r.account, r.password, r.cvv2, r.expireDate);
                boolean done = r.approval || action == Actions.CHARGE_BUY_REQUEST && r.chargeType == ChargeBuyRequest.ChargeType.TYPICAL_CHARGE;
                String ref = done ? move(from, r.price, "Charge " + r.phoneNumber) : check(from, r.price);
                String serial = done ? ref : null, code = done && r.chargeType == ChargeBuyRequest.ChargeType.TYPICAL_CHARGE ? digits(16) : null;
                return of(action == Actions.CHARGE_BUY_REQUEST ? Actions.CHARGE_BUY_RESPONSE : Actions.CHARGE_TOPUP_RESPONSE,
                        new ChargeBuyResponse(done, r.account, r.operator, r.chargeType, r.price, r.phoneNumber, r.topUpType,
                                r.password, r.cvv2, r.expireDate, serial, code, now));
            }
            case CARDLESS_CASH_REQUEST: {
                CardLessCashRequest r = (CardLessCashRequest) m;
                Card card = card(c, r.card, r.password == null ? null : Long.valueOf(r.password),
                        r.cvv2 == null ? null : Integer.valueOf(r.cvv2), r.expireDate);
                int fee = 2000;
                String ref = move(accounts.get(card.account), r.amount + fee, "Cardless cash");
                return of(Actions.CARDLESS_CASH_RESPONSE, new CardLessCashResponse(r.card, r.amount, r.pin, r.phoneNumber,
                        digits(8), ref, fee, now));
            }
            case FACILITY_PAYMENT_REQUEST:
            case FACILITY_INFO_REQUEST:
            case FACILITY_OTHER_REQUEST: {
                FacilityPaymentRequest r = (FacilityPaymentRequest) m;
                Loan loan = loan(r.number, action == Actions.FACILITY_PAYMENT_REQUEST ? c.number : null);
                int amount = r.amount == null || r.amount == 0 ? (int) Math.min(loan.installment, loan.remain) : r.amount;
                String ref = null;
                boolean pay = action != Actions.FACILITY_INFO_REQUEST && Boolean.TRUE.equals(r.approval);
                if (pay) {
                    if (amount > loan.remain)
                        throw new Refusal(E_AMOUNT, "Amount is more than the loan's remain");
                    ref = move(account(c, r.account), amount, "Loan " + loan.number);
                    loan.remain -= amount;
                    loan.paid++;
                }
                Actions out = action == Actions.FACILITY_PAYMENT_REQUEST ? Actions.FACILITY_PAYMENT_RESPONSE
                        : action == Actions.FACILITY_INFO_REQUEST ? Actions.FACILITY_INFO_RESPONSE : Actions.FACILITY_OTHER_RESPONSE;
                return of(out, new FacilityPaymentResponse(loan.number, pay, r.account, ref, 0, amount, loan.paid, now,
                        loan.title, owner(loan.customer)));
            }
            case BILL_PAYMENT_REQUEST: {
                BillPaymentRequest r = (BillPaymentRequest) m;
                Account from = source(c, r.account, r.password, r.cvv2, r.expireDate);
                long amount = r.payIdentifier / 100000 * 1000;
                if (amount <= 0)
                    throw new Refusal(E_AMOUNT, "Wrong payment identifier");
                String ref = move(from, amount, "Bill " + r.billIdentifier);
                return of(Actions.BILL_PAYMENT_RESPONSE, new BillPaymentResponse(r.account, r.billIdentifier, r.payIdentifier,
                        ref, now, r.password, r.cvv2, r.expireDate));
            }
            case CARD_BLOCK_REQUEST: {
                CardBlockRequest r = (CardBlockRequest) m;
                Card card = card(c, r.card, r.password == null ? null : Long.valueOf(r.password), null, r.expireDate);
                card.status = BLOCKED;
                return of(Actions.CARD_BLOCK_RESPONSE, new CardBlockResponse(r.card, next(), now));
            }
            case IBAN_REQUEST: {
                String number = ((IbanRequest) m).account;
                Account a = accounts.get(number);
                if (a == null)
                    throw new Refusal(E_ACCOUNT, "Unknown account");
                return of(Actions.IBAN_RESPONSE, new IbanResponse(number, ibanOf(number), owner(a.customer)));
            }
            case OTP_REQUEST: {
                OtpRequest r = (OtpRequest) m;
                otps.put(r.target, digits(6));
                return of(Actions.OTP_RESPONSE, new OtpResponse(r.type, r.target, otps.get(r.target), 60, now));
            }
            case PAYEE_SYNC_REQUEST:
                return of(Actions.PAYEE_SYNC_RESPONSE, new PayeeListResponse(Long.valueOf(c.number), new ArrayList<>(c.payees)));
            case PAYEE_UPDATE_REQUEST:
            case PAYEE_DELETE_REQUEST: {
                PayeeDto p = (PayeeDto) m;
                c.payees.removeIf(o -> o.uuid.equals(p.uuid) || o.number.equals(p.number));
                if (action == Actions.PAYEE_UPDATE_REQUEST)
                    c.payees.add(new PayeeDto(p.uuid != null && p.uuid > 0 ? p.uuid : now, p.name, p.number, p.type));
                return of(Actions.PAYEE_SYNC_RESPONSE, new PayeeListResponse(Long.valueOf(c.number), new ArrayList<>(c.payees)));
            }
            case REGISTER_CHEQUE_REQUEST: {
                RegisterChequeRequest r = (RegisterChequeRequest) m;
                Account a = account(c, r.account);
                if (cheques.containsKey(r.sayad))
                    throw new Refusal(E_CHEQUE, "Cheque is already registered");
                Cheque q = new Cheque();
                q.customer = c.number; q.sayad = r.sayad; q.account = a.id(); q.amount = r.amount; q.doDate = r.doDate;
                q.status = "registered"; q.behalf = r.behalf; q.description = r.description;
                cheques.put(q.sayad, q);
                return of(Actions.REGISTER_CHEQUE_RESPONSE, new RegisterChequeResponse(r.account, r.sayad, r.amount, r.doDate,
                        r.behalf, r.description, "Cheque registered", now, r.customers));
            }
            case INQUIRY_CHEQUE_REQUEST: {
                Cheque q = cheque(((InquiryChequeRequest) m).sayad);
                String branch = "";
                for (BranchRow b : branches)
                    if (String.valueOf(b.code).equals(accounts.get(q.account).branch))
                        branch = b.name;
                return of(Actions.INQUIRY_CHEQUE_RESPONSE, new InquiryChequeResponse(q.sayad, q.amount, q.doDate, bankName, branch,
                        q.description == null ? "" : q.description, q.status, "none", "none", "Cheque of " + owner(q.customer), now));
            }
            case ACCEPT_CHEQUE_REQUEST: {
                AcceptChequeRequest r = (AcceptChequeRequest) m;
                Cheque q = cheque(r.sayad);
                q.status = Boolean.TRUE.equals(r.status) ? "accepted" : "rejected";
                return of(Actions.ACCEPT_CHEQUE_RESPONSE, new AcceptChequeResponse(r.sayad, r.status, r.description, "Cheque " + q.status, now));
            }
            case TRANSFER_CHEQUE_REQUEST: {
                TransferChequeRequest r = (TransferChequeRequest) m;
                Cheque q = cheque(r.sayad);
                q.status = "transferred";
                q.behalf = r.behalf;
                return of(Actions.TRANSFER_CHEQUE_RESPONSE, new TransferChequeResponse(r.sayad, r.behalf, r.description,
                        "Cheque transferred", now, r.customers));
            }
            case AVAILABLE_ACCOUNT_REQUEST:
            case AVAILABLE_CARDS_REQUEST: {
                List<AccountDto> list = new ArrayList<>();
                String[] titles = {"Current", "Short term", "Long term"};
                for (int i = 0; i < titles.length; i++)
                    list.add(new AccountDto(i + 1, 0L, i == 0, 0L, 0L, c.name, titles[i]));
                return of(action == Actions.AVAILABLE_ACCOUNT_REQUEST ? Actions.AVAILABLE_ACCOUNT_RESPONSE : Actions.AVAILABLE_CARDS_RESPONSE,
                        new AccountList(list));
            }
            case AVAILABLE_CITY_REQUEST: {
                String state = ((CityListRequest) m).state;
                List<CityList.CityItem> list = new ArrayList<>();
                for (CityRow t : cities)
                    if (t.state.equals(state))
                        list.add(new CityList.CityItem(t.name, t.city));
                return of(Actions.AVAILABLE_CITY_RESPONSE, new CityList(list));
            }
            case OPEN_ACCOUNT_REQUEST: {
                OpenAccountRequest r = (OpenAccountRequest) m;
                Account a = new Account();
                a.customer = c.number; a.type = r.accountType == null ? 1 : r.accountType; a.title = r.accountTitle;
                a.branch = r.branchCode;
                a.number = Long.parseLong(c.number) * 100000 + accounts.size() + 1;
                while (accounts.containsKey(a.id()))
                    a.number++;
                accounts.put(a.id(), a);
                String card = null;
                if (r.cardType != null && r.cardType > 0) {
                    Card k = new Card();
                    k.customer = c.number; k.account = a.id(); k.number = 5058011000000001L + cards.size();
                    while (cards.containsKey(k.number))
                        k.number++;
                    k.password = digits(4); k.cvv2 = digits(3); k.expire = 1410; k.status = ACTIVE;
                    cards.put(k.number, k);
                    card = String.valueOf(k.number);
                }
                return of(Actions.OPEN_ACCOUNT_RESPONSE, new OpenAccountResponse(a.id(), card, r.branchCode, r.branchName, c.name,
                        r.accountTitle, r.accountType, r.cardType, r.cardTitle, now));
            }
            case AVAILABLE_BRANCH_REQUEST: {
                BranchListRequest r = (BranchListRequest) m;
                List<Branch> list = new ArrayList<>();
                for (BranchRow b : branches)
                    if ((r.state == null || r.state.equals(b.state)) && (r.city == null || r.city.equals(b.city)))
                        list.add(new Branch(b.code, b.name, b.state, b.city, b.address, 0, 0d, 0d, 0, b.phone, "", "", "",
                                ByteString.EMPTY, "", "", "", new ArrayList<>()));
                return of(Actions.AVAILABLE_BRANCH_RESPONSE, new BranchList(list));
            }
            case NFC_TRANSFER_REQUEST: {
                // the payer sends the payee's beamed data: the payee's customer number and its
                // signature (the payee's account and amount, encrypted with the payee's key and code)
                NfcRequest r = (NfcRequest) m;
                Account from = account(c, r.sourceAccount);
                Customer payee = customers.get(r.oponnentCif);
                org.json.JSONObject signed = payee == null ? null : signed(payee, r.signature);
                Account to = signed == null ? null : accounts.get(signed.optString("account"));
                if (to == null || !to.customer.equals(payee.number))
                    throw new Refusal(E_ACCOUNT, "Wrong transfer signature");
                if (r.amount == null || signed.optLong("amount") != r.amount)
                    throw new Refusal(E_AMOUNT, "Wrong amount");
                String ref = move(from, r.amount, "NFC transfer to " + to.id());
                move(to, -r.amount, "NFC transfer from " + from.id());
                push(payee.number, Actions.NFC_TRANSFER_RECEIPT, new NfcResponse(from.id(), to.id(), r.amount, ref, now, owner(c.number)));
                return of(Actions.NFC_TRANSFER_RESPONSE, new NfcResponse(from.id(), to.id(), r.amount, ref, now, owner(to.customer)));
            }
            case VERIFY_QR_REQUEST: {
                // "MBQR", the signer's customer number in 20 digits, "1", the receipt encrypted
                // with the signer's key and code; checked against the source's transactions
                String qr = ((VerifyTransferQRRequest) m).signature;
                Customer signer = qr != null && qr.matches("(?s)MBQR\\d{20}1.+") ? customers.get(String.valueOf(Long.parseLong(qr.substring(4, 24)))) : null;
                org.json.JSONObject t = signer == null ? null : signed(signer, qr.substring(25));
                String kind = t == null ? "" : t.optString("type");
                int type = kind.equals("internal") || kind.equals("internal-nfc") ? 1 : kind.equals("shetab") ? 2 : kind.equals("paya") ? 3 : 0;
                String source = type == 0 ? "" : t.optString("source"), dest = type == 0 ? "" : t.optString("destination");
                Account a = source.matches("\\d{16}") && cards.containsKey(Long.valueOf(source)) ? accounts.get(cards.get(Long.valueOf(source)).account)
                        : accounts.get(source);
                long amount = type == 0 ? 0 : t.optLong("amount");
                TransactionDto found = null;
                if (a != null && a.customer.equals(signer.number))
                    for (TransactionDto x : a.transactions)
                        if (String.valueOf(x.refrenceNo).equals(t.optString("referenceNumber")) && x.description.endsWith(" " + dest)
                                && x.amount == amount + (type == 2 ? cardFee(Long.valueOf(dest)) : 0))
                            found = x;
                if (found == null)
                    throw new Refusal(E_SERVICE, "No such transfer");
                Card card = type == 2 ? cards.get(Long.valueOf(dest)) : null;
                Account to = card != null ? accounts.get(card.account) : accounts.get(dest);
                return of(Actions.VERIFY_QR_RESPONSE, new VerifyTransferQRResponse(type, a.customer.equals(c.number) ? 1 : 2, source, dest,
                        amount, t.optString("date"), t.optString("time"), String.valueOf(found.refrenceNo), owner(a.customer),
                        to == null ? t.optString("destination-name") : owner(to.customer), t.optString("destination-bank")));
            }
            case CONFIGURATION: {
                // the new password (the PIN of the next login) and e-mail, each when the request carries one
                ConfigurationRequest r = (ConfigurationRequest) m;
                if (r.password != null && !r.password.isEmpty())
                    c.password = r.password;
                if (r.email != null && !r.email.isEmpty())
                    c.email = r.email;
                return of(Actions.CONFIGURATION, m);
            }
            default:
                throw new Refusal(E_SERVICE, "Service not available");
        }
    }

    /** A JSON the customer's app encrypted with its key and code and sent as Base64; null if it isn't one. */
    static org.json.JSONObject signed(Customer signer, String base64) {
        try {
            return new org.json.JSONObject(new String(Crypto.decryptData(java.util.Base64.getMimeDecoder().decode(base64),
                    signer.key, String.valueOf(signer.vCode)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    static Object[] of(Actions action, Message message) {
        return new Object[]{action, message};
    }

    List<AccountDto> accountsOf(Customer c) {
        List<AccountDto> list = new ArrayList<>();
        for (Account a : accounts.values())
            if (a.customer.equals(c.number))
                list.add(new AccountDto(a.type, a.number, a.type == 1, a.balance, a.balance, c.name, a.title));
        return list;
    }

    static FacilityDto facility(Loan l) {
        return new FacilityDto(l.number, l.title, l.amount, l.remain, l.paid, l.installment);
    }

    String owner(String customer) {
        return customers.get(customer).name;
    }

    /** The customer's account, by number and type as "10010000101" or as the app shows it, "100100001.01". */
    Account account(Customer c, String number) {
        Account a = number == null ? null : accounts.get(number.replace(".", ""));
        if (a == null || !a.customer.equals(c.number))
            throw new Refusal(E_ACCOUNT, "Unknown account");
        return a;
    }

    /**
     * A card of the customer, with its second password or the last OTP issued for it (either as typed
     * or "1" + digits), cvv2 ("1" + digits) and expiry checked when given.
     */
    Card card(Customer c, Long number, Long password, Integer cvv2, Integer expire) {
        Card k = number == null ? null : cards.get(number);
        if (k == null || !k.customer.equals(c.number))
            throw new Refusal(E_CARD, "Unknown card");
        if (k.status == BLOCKED)
            throw new Refusal(E_CARD, "Card is blocked");
        String otp = otps.get(String.valueOf(number));
        if (password != null && !matches(password, k.password) && (otp == null || !matches(password, otp))
                || cvv2 != null && !String.valueOf(cvv2).endsWith(k.cvv2)
                || expire != null && expire != 0 && expire != k.expire)
            throw new Refusal(E_CARD_PASSWORD, "Wrong card information");
        return k;
    }

    /** The commission on a card-to-card transfer: taken on transfers to other banks' cards only. */
    int cardFee(long destination) {
        return cards.containsKey(destination) ? 0 : CARD_FEE;
    }

    /** The password as typed, or "1" + its digits as the app sends it. */
    static boolean matches(Long password, String expected) {
        return String.valueOf(password).equals(expected) || String.valueOf(password).equals("1" + expected);
    }

    /** The account paid from: a card number (with its data) or an account number. */
    Account source(Customer c, String number, Long password, Integer cvv2, Integer expire) {
        if (number != null && number.length() == 16)
            return accounts.get(card(c, Long.parseLong(number), password, cvv2, expire).account);
        return account(c, number);
    }

    Loan loan(Long number, String customer) {
        Loan l = number == null ? null : loans.get(number);
        if (l == null || customer != null && !l.customer.equals(customer))
            throw new Refusal(E_LOAN, "Unknown loan");
        return l;
    }

    Cheque cheque(String sayad) {
        Cheque q = sayad == null ? null : cheques.get(sayad);
        if (q == null)
            throw new Refusal(E_CHEQUE, "Unknown cheque");
        return q;
    }

    /** An IBAN as the app sends it: its 24 digits, without "IR". */
    static void iban(String iban) {
        if (iban == null || !iban.matches("\\d{24}"))
            throw new Refusal(E_ACCOUNT, "Wrong IBAN");
    }

    /** The bank's account of the IBAN (its 24 digits), or null for another bank's. */
    Account byIban(String iban) {
        for (Account a : accounts.values())
            if (ibanOf(a.id()).equals("IR" + iban))
                return a;
        return null;
    }

    /** The account's IBAN as the app computes it (TextUtil.generateIban): the bank's code 073. */
    static String ibanOf(String account) {
        String bban = "073" + String.format("%19s", account).replace(' ', '0');
        int check = 98 - new java.math.BigInteger(bban + "182700").mod(java.math.BigInteger.valueOf(97)).intValue();
        return "IR" + String.format("%02d", check) + bban;
    }

    static String check(Account a, long amount) {
        if (amount <= 0)
            throw new Refusal(E_AMOUNT, "Wrong amount");
        if (a.balance < amount)
            throw new Refusal(E_FUNDS, "Insufficient funds");
        return null;
    }

    /** Takes amount from the account (gives it when negative), records it and returns the reference. */
    String move(Account a, long amount, String description) {
        if (amount > 0)
            check(a, amount);
        a.balance -= amount;
        String ref = next();
        a.transactions.add(new TransactionDto(Math.abs(amount), System.currentTimeMillis(), amount > 0 ? 5 : 1, a.balance,
                Long.valueOf(ref), description, ""));
        return ref;
    }

    /** Mails the transactions to the customer's e-mail, if one is set. */
    void mail(Customer c, String subject, List<TransactionDto> list) {
        if (c.email == null)
            throw new Refusal(E_SERVICE, "No e-mail is set");
        StringBuilder text = new StringBuilder();
        for (TransactionDto t : list)
            text.append(String.format("%tF", t.time)).append(' ').append(t.type < 5 ? '+' : '-').append(t.amount).append(' ')
                    .append(t.balance).append(' ').append(t.refrenceNo).append(' ').append(t.description).append('\n');
        mailOutbox.add(new Mail(c.email, subject, text.toString()));
    }

    String next() {
        return String.valueOf(++reference);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++)
            sb.append(i == 0 ? 1 + random.nextInt(9) : random.nextInt(10));
        return sb.toString();
    }
}
