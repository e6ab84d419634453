/*
 * Stand-in for the IQCloud community service (SocialNetworkService.ashx), which can't be had: a
 * small HTTP server on this machine that keeps accounts in memory and answers the form posts of
 * IQCloudWebService to .../json/syncreply/<request> with JSON:
 * - ActivationMobile: Register, Login, CheckUserExist, Anonymous (a log-in gives the user's key
 *   sealed with belmero.IQ_GetIVKey/IQ_GetPrivateKey, and the user's guid);
 * - UserDictMobileCommand: UserLastBackupDateTime (the stored backup's date), IsNeedBackup (true
 *   while none is stored or the hash sent differs from the stored backup's);
 * - UserDictMobileRestory: the stored backup, sealed twice with the user's key, with its hash;
 * - UserDictMobileBackup: stores the backup sent, sealed the same way, when its hash matches.
 * An account's stored dictionary backup is the zip file <folder>/<e-mail>.zip (<guid>.zip for an
 * anonymous user). IQCloudWebService.SERVER
 * (system property "iqcloud.server") points the client at it.
 * Run: java -cp target/classes com.belmero.gptv.keyboard.IQCloud.server.CloudServer [port [folder]]
 */
package com.belmero.gptv.keyboard.IQCloud.server;

import com.belmero.gptv.keyboard.server.LocalServer;
import com.sun.net.httpserver.HttpExchange;

import iqt.iqqi.inputmethod.Resource.AES;
import iqt.iqqi.inputmethod.Resource.MD5;
import iqt.iqqi.inputmethod.Resource.SHA256;
import iqt.iqqi.inputmethod.Resource.belmero;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class CloudServer extends LocalServer {
	static class Account {
		String email, password, guid, key;
	}

	/** The requests received, as "<request> <form body>", in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Account> byEmail = new HashMap<String, Account>();
	private final Map<String, Account> byGuid = new HashMap<String, Account>();
	private final File folder;

	/** Starts serving on localhost; port 0 takes a free one. Backups are read from folder. */
	public CloudServer(int port, File folder) throws IOException {
		super(port);
		this.folder = folder;
	}

	public String url() {
		return base();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = body(exchange);
		Map<String, String> form = form(body);
		String path = exchange.getRequestURI().getPath();
		String request = path.substring(path.lastIndexOf('/') + 1);
		requests.add(request + " " + body);
		String answer;
		int status = 200;
		try {
			synchronized (this) {
				if (request.equals("ActivationMobile"))
					answer = activation(form);
				else if (request.equals("UserDictMobileCommand"))
					answer = command(form);
				else if (request.equals("UserDictMobileRestory"))
					answer = restore(form);
				else if (request.equals("UserDictMobileBackup"))
					answer = store(form);
				else {
					status = 404;
					answer = error("NotFound", "No request " + request);
				}
			}
		} catch (Exception e) {
			status = 500;
			answer = error(e.getClass().getSimpleName(), String.valueOf(e.getMessage()));
		}
		answer(exchange, status, "application/json; charset=utf-8", answer.getBytes("UTF-8"));
		System.out.println(status + " " + request + " " + answer);
	}

	private String activation(Map<String, String> form) throws Exception {
		String command = String.valueOf(form.get("Command"));
		String email = form.get("EMail");
		Account account = email == null ? null : byEmail.get(email.toLowerCase(Locale.ENGLISH));
		if (command.equals("CheckUserExist"))
			return "{\"Result\":\"" + (account != null ? "True" : "False") + "\"}";
		if (command.equals("Register")) {
			if (account != null || email == null || email.length() == 0 || form.get("Password") == null)
				return "{\"IsCommandSuccess\":false}";
			byEmail.put(email.toLowerCase(Locale.ENGLISH), newAccount(email, form.get("Password")));
			return "{\"IsCommandSuccess\":true}";
		}
		if (command.equals("Anonymous"))
			account = newAccount(null, "");
		else if (!command.equals("Login") || account == null || !account.password.equals(form.get("Password")))
			return "{\"IsCommandSuccess\":false}";
		return "{\"IsCommandSuccess\":true,\"Content\":[\"" + seal(account.key) + "\",\"" + account.guid + "\"]}";
	}

	private String command(Map<String, String> form) throws Exception {
		Account account = byGuid.get(form.get("UserGuid"));
		File backup = backup(account);
		if ("IsNeedBackup".equals(form.get("CmdType")))
			return "{\"Information\":\"\",\"SpecialResult\":"
					+ (backup == null || !SHA256.getHashString(sealed(backup, account)).equals(form.get("Information"))) + "}";
		String date = backup == null ? "" : new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date(backup.lastModified()));
		return "{\"Information\":\"" + date + "\"}";
	}

	private String restore(Map<String, String> form) throws Exception {
		Account account = byGuid.get(form.get("UserGuid"));
		if (account == null || !(account.guid + ":" + account.password).equals(open(form.get("Information"), account.key)))
			return "{\"Result\":false," + error("Unauthorized", "Wrong user or password").substring(1);
		File backup = backup(account);
		if (backup == null)
			return "{\"Result\":false," + error("NotFound", "No backup").substring(1);
		String data = sealed(backup, account);
		return "{\"Result\":true,\"Information\":\"" + seal(data, account.key) + "\",\"InformationHash\":\""
				+ SHA256.getHashString(data) + "\"}";
	}

	private String store(Map<String, String> form) throws Exception {
		Account account = byGuid.get(form.get("UserGuid"));
		String data = account == null ? null : open(form.get("Information"), account.key);
		if (data == null || !SHA256.getHashString(data).equals(form.get("InformationHash")))
			return "{\"Result\":false," + error("Unauthorized", "Wrong user or data").substring(1);
		folder.mkdirs();
		Files.write(file(account).toPath(), Base64.getDecoder().decode(open(data, account.key)));
		return "{\"Result\":true}";
	}

	/** The backup's zip in Base64 sealed with the user's key: the data whose hash a restore or backup carries. */
	private static String sealed(File backup, Account account) throws Exception {
		return seal(Base64.getEncoder().encodeToString(Files.readAllBytes(backup.toPath())), account.key);
	}

	private Account newAccount(String email, String password) {
		Account account = new Account();
		account.email = email;
		account.password = password;
		account.guid = UUID.randomUUID().toString();
		account.key = UUID.randomUUID().toString().replace("-", "");
		byGuid.put(account.guid, account);
		return account;
	}

	private File file(Account account) {
		return new File(folder, (account.email == null ? account.guid : account.email) + ".zip");
	}

	private File backup(Account account) {
		File file = account == null ? null : file(account);
		return file != null && file.isFile() ? file : null;
	}

	private static String error(String code, String message) {
		return "{\"ResponseStatus\":{\"ErrorCode\":\"" + code + "\",\"Message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}";
	}

	private static byte[] iv() {
		return Base64.getDecoder().decode(belmero.IQ_GetIVKey());
	}

	/** The user's key sealed with the engine's private key, as a log-in hands it on. */
	private static String seal(String key) throws Exception {
		return Base64.getEncoder().encodeToString(AES.encrypt(iv(), MD5.toMD5_32(belmero.IQ_GetPrivateKey().getBytes("UTF-8")), key.getBytes("UTF-8")));
	}

	private static String seal(String text, String key) throws Exception {
		return Base64.getEncoder().encodeToString(AES.encrypt(iv(), MD5.toMD5_32(key.getBytes("UTF-8")), text.getBytes("UTF-8")));
	}

	private static String open(String text, String key) {
		try {
			return new String(AES.decrypt(iv(), MD5.toMD5_32(key.getBytes("UTF-8")), Base64.getDecoder().decode(text)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8768;
		File folder = new File(args.length > 1 ? args[1] : "cloud");
		System.out.println("cloud server on " + new CloudServer(port, folder).url() + ", backups in " + folder.getAbsolutePath());
	}
}
