/*
 * Holds a password only in Base64 form and converts it to and from a char array by XOR-chaining
 * neighbouring chars, UTF-8 encoding and Base64. The char-array constructor and setDecodedPassword
 * go through encrypt, and getDecodedPassword goes through decrypt, which undoes it.
 */
package klient.infis.tools;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class PasswordContainer {
	private String encodedPassword;
	
	public PasswordContainer(){
		encodedPassword="";
	}
	
	public PasswordContainer(String encodedPassword){
		this.encodedPassword=encodedPassword;
	}
	
	public PasswordContainer(char[] decodedPassword){
		this.encodedPassword=encrypt(decodedPassword);
	}

	public String getEncodedPassword() {
		return encodedPassword;
	}

	public char[] getDecodedPassword() {
		return decrypt(this.encodedPassword);
	}
	
	public void setEncodedPassword(String password){
		this.encodedPassword=password;
	}
	
	public void setDecodedPassword(char[] password){
		this.encodedPassword=encrypt(password);
	}
	
	/**
	 * A source of zero or one char, or a failing encode, gives an empty string.
	 */
	private String encrypt(char[] source){
		String encryptedPassword="";
		if(source.length<=1){
		}else{
			try {
				// Works on a copy so the caller's array stays unchanged.
				char[] password=new char[source.length];
				System.arraycopy(source, 0, password, 0, source.length);
				
				// Runs backwards, so each char is XORed with its already-changed right neighbour
				// and the last char with the original first: [1,2,3] becomes [1,0,2].
				for(int i=source.length-1;i>=0;--i){
					password[i]^=password[(i+1)%password.length];
				}
				
				ByteBuffer passwordBuffer=Charset.forName("UTF-8").encode(CharBuffer.wrap(password));
			
				byte[] passwordArray=new byte[passwordBuffer.remaining()];
				
				passwordBuffer.get(passwordArray);
				
				encryptedPassword=Base64.encodeToString(passwordArray, Base64.DEFAULT);
				
			} catch (Exception e) {
			}
		}
		return encryptedPassword;
	}
	
	private char[] decrypt(String source){
		char[] password;
		if(source.equals("")){
			password=new char[0];
		}else{
			try {
				byte[] passwordArray=Base64.decode(source, Base64.DEFAULT);
				
				ByteBuffer passwordBuffer=ByteBuffer.wrap(passwordArray);
						
				CharBuffer passwordChars=Charset.forName("UTF-8").decode(passwordBuffer);
				
				password=new char[passwordChars.remaining()];			
				
				passwordChars.get(password);
				
				// Runs forwards to undo encrypt: [1,0,2] gives 1^0=1, 0^2=2, 2^1=3.
				for(int i=0;i<password.length;++i){
					password[i]^=password[(i+1)%password.length];
				}

			}catch(Exception e){
				// Input that cannot be decoded gives a one-char array instead of an exception.
				password=new char[1];
			}
		}
		return password;
	}
}
