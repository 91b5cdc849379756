/*
 * Singleton that takes send requests from the event bus and sends them. It encodes each message
 * with its protobuf adapter, encrypts it (except for login) with the exchange key and the user's
 * verification code, and wraps it in a Packet with a header. It then hands the packet to an SMS or
 * data sender task. Those tasks report back through doComplete, which posts a PacketSentEvent and,
 * for sent packets that carry a transaction number, stores a decrypted copy of the request once.
 * The user record in the model field is loaded by doSend and later read by saveRequest, so a save
 * relies on doSend having run first.
 */
package com.talvetia.mbank.communicate;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.event.SendEvent.PacketType;
import com.talvetia.mbank.event.SendPacketEvent;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.Crypto;
import com.talvetia.mbank.realm.dao.RequestDao;
import com.talvetia.mbank.realm.dao.TransactionCounterDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.RequestModel;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.messages.model.BillPaymentRequest;
import com.talvetia.messages.model.CardLessCashRequest;
import com.talvetia.messages.model.ChargeBuyRequest;
import com.talvetia.messages.model.FacilityPaymentRequest;
import com.talvetia.messages.model.InternalTransferRequest;
import com.talvetia.messages.model.Packet;
import com.talvetia.messages.model.ShetabTransferRequest;
import com.squareup.otto.Subscribe;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import okio.ByteString;

public class PacketSenderService {

	/**
	 * Reloaded on every doSend; saveRequest reads its verification code to decrypt, so it always
	 * reflects the most recent send.
	 */
	UserDataModel model;
	/**
	 * Created eagerly; the private constructor leaves this as the only instance.
	 */
	static final PacketSenderService SERVICE = new PacketSenderService();
	private PacketSenderService() {}

	public static PacketSenderService service() {
		return SERVICE;
	}
	
	
	
	/**
	 * Otto handler for SendPacketEvent; any exception while building the packet is turned into a
	 * failed completion.
	 */
	@Subscribe
	public void doSend(SendPacketEvent sendEvent) {
		try {
			MBankApplication context = MBankApplication.applicationContext();
			// The installed version code goes into the header's appVersion.
			int version = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
			model = new UserDataDao(context).loadFirst();
			
			Message message = sendEvent.getData();
			int action = sendEvent.getAction().value();
			
			byte[] raw = getMessageBytes(message);
			boolean log = isLoggable(message);
			// Only loggable messages get a transaction number; others keep 0, which doComplete
			// uses to skip saving.
			long transaction = 0;
			boolean follow = false;
			if (log) {
				// A positive event transaction is reused and marks the packet as a follow-up. For
				// example, an event with transaction 42 gives transaction 42 with follow set to
				// true; an event with 0 takes a fresh number from the counter with follow set to
				// false.
				if (sendEvent.transaction() > 0)
					transaction = sendEvent.transaction();
				else
					transaction = new TransactionCounterDao(context).nextTransaction();
				follow = sendEvent.transaction() > 0;
			}
			
			// the login request goes out unencrypted
			ByteString payload = null;
			// Every other action is encrypted with the exchange key plus the verification code as
			// text, the same pair saveRequest uses to decrypt.
			if (action == Actions.LOGIN_REQUEST.value())
				payload = ByteString.of(raw);
			else 
				payload = ByteString.of(Crypto.encryptData(raw, MBankApplication.exchangeKey(), String.valueOf(model.getVerificationCode())));
			
			Packet packet = new Packet.Builder()
			.payload(payload)
			.header(new Packet.Header.Builder()
					.version(1)
					.transaction(transaction)
					.follow(follow)
					.origin(MBankApplication.platform())
					.action(action)
					.appVersion(version)
					.keySerial(Long.parseLong(model.getUserId()))
					.build())
			.build();
			
			// Only PacketType.SMS goes by SMS; any other type goes through the data task.
			if (sendEvent.getType() == PacketType.SMS)
				new SmsPacketSenderTask(this, packet, context).execute();
			else
				new DataPacketSenderTask(this, packet, context).execute();
		} catch(Exception ex) {
			ex.printStackTrace();
			// the packet could not be built: its sender hears of the failure as of any other
			doComplete(new Packet.Builder()
					.header(new Packet.Header.Builder()
							.version(1)
							.origin(MBankApplication.platform())
							.action(sendEvent.getAction().value())
							.build())
					.build(), false, 0);
		}
	}
	
	/**
	 * Every completion is posted to the bus; the request is stored only when the send succeeded
	 * and the packet has a transaction number.
	 */
	public void doComplete(Packet packet, boolean okSent, int errorCode) {
		BusProvider.getInstance()
		.post(new PacketSentEvent(
				packet, okSent).resultCode(errorCode));
		if (okSent && packet.header.transaction > 0)
			saveRequest(packet);
		
	}

	/**
	 * Resends the same packet, with unchanged header and payload, over the other channel: an SMS
	 * packet goes over data, anything else goes by SMS.
	 */
	public void switchChanel(Packet packet, PacketType type) {
		MBankApplication context = MBankApplication.applicationContext();
		if (type == PacketType.SMS)
			new DataPacketSenderTask(this, packet, context).execute();
		else
			new SmsPacketSenderTask(this, packet, context).execute();
	}
	
	/**
	 * Resends on the same channel; the data path is flagged through the task's retry().
	 */
	public void retry(Packet packet, PacketType type) {
		MBankApplication context = MBankApplication.applicationContext();
		if (type == PacketType.SMS)
			new SmsPacketSenderTask(this, packet, context).execute();
		else
			new DataPacketSenderTask(this, packet, context).retry().execute();
	}
	
	/**
	 * Transfer and facility payment requests count only when approval is set, and charge purchases
	 * only for TYPICAL_CHARGE. Bill payments and cardless cash always count, and any other message
	 * (including null) does not.
	 */
	private boolean isLoggable(Message message) {
		if (message instanceof InternalTransferRequest && ((InternalTransferRequest) message).approval)
			return true;
		else if (message instanceof ShetabTransferRequest && ((ShetabTransferRequest) message).approval)
			return true;
		else if (message instanceof FacilityPaymentRequest && ((FacilityPaymentRequest) message).approval)
			return true;
		else if (message instanceof ChargeBuyRequest && ((ChargeBuyRequest) message).chargeType == ChargeBuyRequest.ChargeType.TYPICAL_CHARGE)
			return true;
		else if (message instanceof BillPaymentRequest)
			return true;
		else if (message instanceof CardLessCashRequest)
			return true;
		
		return false;
	}
	
	private boolean isLoggable(Actions action) {
		return action == Actions.INTERNAL_TRANSFER_REQUEST 
				|| action == Actions.SHETAB_TRANSFER_REQUEST 
				|| action == Actions.PAYA_TRANSFER_REQUEST 
				|| action == Actions.SATNA_TRANSFER_REQUEST 
				|| action == Actions.CHARGE_BUY_REQUEST 
				|| action == Actions.BILL_PAYMENT_REQUEST
				|| action == Actions.FACILITY_PAYMENT_REQUEST;
	}
	
	private void saveRequest(Packet packet) {
		RequestDao dao = new RequestDao(MBankApplication.applicationContext());
		// An existing record for this transaction ends the save, so resending the same packet
		// stores it once.
		if (dao.findByTransaction(packet.header.transaction) != null)
			return;
		RequestModel model = new RequestModel();
		model.setType(0);
		model.setTime(System.currentTimeMillis());
		model.setAction(packet.header.action);
		model.setTransaction(packet.header.transaction);
		// this.model is the user data field, since the local RequestModel shadows its name.
		model.setPayload(Crypto.decryptData(packet.payload.toByteArray(), MBankApplication.exchangeKey(), String.valueOf(this.model.getVerificationCode())));
		dao.insert(model);
	}
	
	// encodes the message through the static ADAPTER field of its generated class
	private byte[] getMessageBytes(Message message) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		// ADAPTER is read as a static field, so the instance argument is ignored. Reflection
		// exceptions propagate to doSend's catch.
		ProtoAdapter<Message> adapter = (ProtoAdapter<Message>) message.getClass()
				.getField("ADAPTER").get(message);
		return adapter.encode(message);
	}
}
