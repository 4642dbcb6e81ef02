/*
 * Downloads one byte range of a file over a raw HTTP/1.0 socket, plain or TLS, on its own thread.
 * run() loops while the task flag is 1 or 5: it splits the link into host, port and path, sends a
 * GET with a Range header, reads up to the blank line that ends the headers, then acts on the
 * status code by following redirects, failing on 4xx or 5xx, or, for task 0, reading the total
 * size and file name. With flag 1 it may start more Thrd instances that share the same Link and
 * Load, then hands body bytes to load.Save. Leaving the loop by break or by its condition, rather
 * than by return, ends with down.peer.Next(load, task).
 */
package com.dv.get.down;

import android.content.Intent;
import android.os.Build;

import com.dv.get.ANote;
import com.dv.get.Back;
import com.dv.get.Cont;
import com.dv.get.Pref;
import com.dv.get.R;
import com.dv.get.Web;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class Thrd extends Thread {
	
	private Link down;
	private Load load;
	private Task task;
	/**
	 * Connection for the current attempt; each pass of the loop opens a new one, and Close drops
	 * it.
	 */
	private Socket sock;
	
	Thrd(final Link down, final Load load, final Task task) {
		this.down=down;
		this.load=load;
		this.task=task;
	}
	
	/**
	 * Close ignores any error and nulls sock, so it can be called again after a failed connect.
	 */
	private void Close() { try { sock.close(); } catch (Throwable e) { } sock=null; }

	/**
	 * Turns a Location value into the scheme-less host:port/path form the loop parses. For
	 * example, loc "b.zip" with host "h", port 80 and url "/d/a.php?x=1" gives "h:80/d/b.zip"; a
	 * value with "://" comes back unchanged, and "//h2/p" becomes "h2/p".
	 */
	private static String resolve(String loc, String host, int port, String url) {
		if (loc.indexOf("://")!=-1) return loc;
		if (loc.startsWith("//")) return loc.substring(2);
		if (!loc.startsWith("/")) {
			int q=url.indexOf('?'); if (q!=-1) url=url.substring(0, q);
			int i=url.lastIndexOf('/');
			loc=((i!=-1)?url.substring(0, i+1):"/")+loc;
		}
		return host+":"+port+loc;
	}

	/**
	 * Keeps the text after the last '/' or '\\', so "a/b\\c.txt" gives "c.txt"; "." and ".."
	 * become empty.
	 */
	private static String baseName(String name) {
		int i=Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		if (i!=-1) name=name.substring(i+1);
		if (name.equals(".")||name.equals("..")) name="";
		return name;
	}

	@Override
	public void run() {
		if (task!=null) {
			// Pref.DOWN_SPEED is a divisor when the buffer is set up below.
			if (Pref.DOWN_SPEED()<=0) Pref.Loads();
			// The timeout setting is multiplied by 1000 for the socket calls; a non-positive
			// result falls back to 500.
			int tt=Pref.DOWN_TIMEOUT()*1000; if (tt<=0) tt=500;
			// The delay grows with task.number, so later tasks start later.
			Cont.Sleep(task.number*100);
			
			// Redirects rewrite this local copy; down.link keeps the first address, which the
			// Referer header uses.
			String link=down.link.substring(0);
			
			String xxxx="User-Agent: "+Hosts.getUseragent(down)+"\r\nAccept: */*\r\n\r\n";
			String usa="Pragma: no-cache\r\nCache-Control: no-cache\r\n";
			String xxx="";
			String xx="";
			Integer err=0;
			Integer x=0;
			boolean jjj;
			boolean https=false;
			
			boolean flag=false;
			
			while (task.flag==1|task.flag==5) {
				if (!Cont.ConnB()) {
					Cont.Sleep(1000);
				} else {
					// err counts every attempt, including redirects and retries; when it equals
					// Pref.DOWN_ERRORS the task fails with flag 4.
					err++;
					if (err==Pref.DOWN_ERRORS()) {
						down.mess=Cont.String(R.string.down16);
						task.flag=4;
						break;
					}
					
					String host;
					Integer port=0;
					String url;
				
					// The scheme is stripped once; a redirect target without a scheme keeps the
					// previous https value.
					if (link.startsWith("http://")) { link=link.substring(7); https=false; }
					else if (link.startsWith("https://")) { link=link.substring(8); https=true; }
				
					x=link.indexOf("/");
					if (x!=-1) { url=link.substring(x); host=link.substring(0, x); }
					else { url=""; host=link.substring(0); }
				
					x=host.indexOf(":");
					// A missing or unparsable port leaves 0, and the next line picks 80 or 443.
					if (x!=-1) { try { port=Integer.parseInt(host.substring(x+1)); } catch (Throwable e) { port=0; } host=host.substring(0, x); }
					if (port==0) port=(!https)?80:443;
					
					xx="GET "+url+" HTTP/1.0\r\n";
					xx+="Host: "+host+"\r\n";
					xx+=(down.referer==0)?"":"Referer: "+down.link+"\r\n";
					// With seek=1000 this gives "bytes=1000-" when end is -1, or "bytes=1000-1999"
					// when end is 1999.
					xxx="Range: bytes="+task.seek+"-"+((task.end!=-1)?task.end:"")+"\r\n";
					xx=xx+xxx+usa+xxxx;
					
					int size=0;
					String range="";
					String s2="";
					flag=false;
					
				    byte[] tBuf;
				    Integer wait;
				    try {
				    	tBuf=new byte[Pref.DOWN_BUFFER()];
				    	wait=Pref.DOWN_BUFFER()/Pref.DOWN_SPEED();
				    } catch (Throwable e) { tBuf=new byte[8192]; wait=10; }
				    InputStream is;
				    
					try {
						sock=(!https)?new Socket():(SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket();
						sock.setSoTimeout(tt);
						sock.connect(new InetSocketAddress(host, port), tt);
					} catch (UnknownHostException e) {
						down.mess=Cont.String(R.string.down2);
						task.flag=4;
						Close();
						break;
					} catch (SocketTimeoutException e) {
						Close();
						Cont.Sleep(100);
						continue;
					} catch (IOException e) {
						Close();
						Cont.Sleep(tt);
						continue;
					} catch (Throwable e) { tt=16000; continue; }

					jjj=Back.Flag?false:true;
					// The thread stops when Back.Flag is false or the task is set to 0; return
					// skips down.peer.Next.
					if (jjj|task.flag==0) { Close(); return; }
					
					try {
						is=sock.getInputStream();
						OutputStream os=sock.getOutputStream();
						os.write(xx.getBytes());
						
						jjj=Back.Flag?false:true;
						if (jjj|task.flag==0) { Close(); return; }
						
						Cont.Sleep(100);
						// read the response until the end of the headers
						byte[] bBuf=new byte[768];
						// Each chunk is appended to tBuf at offset size, so tBuf needs room for
						// 7424+768 bytes; if it is smaller, arraycopy throws and the catch below
						// retries.
						while (task.flag==1 | task.flag==5) {
							int i=is.read(bBuf);
							
							jjj=Back.Flag?false:true;
							if (jjj|task.flag==0) { Close(); return; }
							
							if (i==-1) break;
							System.arraycopy(bBuf, 0, tBuf, size, i);
							size+=i;
							byte[] b2=new byte[i];
							System.arraycopy(bBuf, 0, b2, 0, i);
							String s1=new String(b2);
							// If decoding changed the length, the chunk is rebuilt with one char
							// per byte, so indexOf offsets match byte offsets in tBuf.
							if (s1.length()!=i) {
								s1="";
								for (byte x1:b2) s1+=(char)x1;
							}
							s2+=s1;
							String c="\r\n";
							x=s2.indexOf(c+c);
							// A bare LF blank line is accepted only when the reply starts with
							// "HTTP/".
							if (x==-1&s2.startsWith("HTTP/")) { c="\n"; x=s2.indexOf(c+c); }
							if (x!=-1) { 
								flag=true; 
								// range keeps the raw header block for the later Content-Type and
								// filename checks; s2 becomes the headers on one line, split by
								// spaces.
								range=s2.split(c+c)[0];
								s2=range.replaceAll("\r\n", " ").replaceAll("\n", " ");
								c=c+c;
								// keep the body bytes that came after the headers
								x=size-x-c.length();
								// x becomes the count of body bytes after the blank line in the
								// bytes read so far. For example, size=768 with the header end at
								// 700 and c="\r\n\r\n" gives x=768-700-4=64, copied from offset 704
								// to the start of tBuf.
								System.arraycopy(tBuf, size-x, tBuf, 0, x);
								size=x;
								break;
							}
							// Past 7424 bytes without a header end, flag stays false and no status
							// is parsed.
							if (size>7424) break;
						}
					} catch (SocketTimeoutException e) {
						Close();
						Cont.Sleep(100);
						continue;
					} catch (IOException e) {
						Close();
						Cont.Sleep(tt);
						continue;
					} catch (Throwable e) { Close(); continue; }
					
					if (flag) {
						List<String> lst=new ArrayList<String>();
						List<String> ll=Arrays.asList(s2.split(" "));
						for (String i: ll) if (i.length()!=0&i.compareTo(" ")!=0) lst.add(i);
						
						flag=false;
						String c1="", c2="";
						// The second token is the status; "HTTP/1.1 206 Partial" gives c1="206"
						// and c2="2".
						try { c1=lst.get(1).substring(0, 3); c2=c1.substring(0, 1); } catch (Throwable e) {
							down.mess=Cont.String(R.string.down5);
							task.flag=4;
							Close();
							break;
						}
						// True only when the preference is on, the task has flag 5 and the headers
						// mention text/html.
						jjj=(Pref.BRWR_AUTO&task.flag==5&range.indexOf("text/html")!=-1);
						
						if (!Cont.VKontackte(down.link)&jjj) {
							// In that case the first 3xx is retried with a Referer; any other
							// status hands the link to the Web activity and fails the task.
							if ((down.referer==0)&(c2.compareTo("3")==0)) { down.referer=1; continue; }
							else if (c2.compareTo("3")!=0) {
								jjj=(!down.silentflag)&(down.flag==1);
								if (jjj) Cont.Activity(new Intent(Cont.This, Web.class).putExtra(Intent.EXTRA_TEXT, down.link).putExtra("ModeE", 1));
								down.webflag=true;
								down.mess=Cont.String(R.string.s2433);
								task.flag=4;
								Close();
								break;
							}
						}
						
						if (c2.compareTo("3")==0) {
							x=lst.indexOf("Location:");
							// A resolved target shorter than 12 characters fails the task;
							// otherwise the loop reconnects to it.
							if (x!=-1&x!=(lst.size()-1)) { link=resolve(lst.get(x+1), host, port, url); if (link.length()<12) {
								down.mess=Cont.String(R.string.down3)+" (";
								if (c1.compareTo("305")==0) down.mess+=Cont.String(R.string.s226305); else down.mess+=Cont.String(R.string.s2261)+" "+c1;
								down.mess+=")";
								task.flag=4;
								Close();
								break;
							} else continue; }
						} else {
							if (c2.compareTo("4")==0) {
								// A 416 only sets flag; task 0 then decides at the Content-Range
								// step whether the file is complete.
								if (c1.compareTo("416")==0) flag=true; else {
									if (Cont.VKontackte(down.link)) {
										down.mess=Cont.String(R.string.s2262);
										ANote.Start(load.NOTE_BADLINK);
									} else {
										down.mess=Cont.String(R.string.down4)+" (";
										if (c1.compareTo("400")==0) down.mess+=Cont.String(R.string.s226400); else
										if (c1.compareTo("401")==0) down.mess+=Cont.String(R.string.s226401); else
										if (c1.compareTo("403")==0) down.mess+=Cont.String(R.string.s226403); else
										if (c1.compareTo("404")==0) down.mess+=Cont.String(R.string.s226404); else
										if (c1.compareTo("410")==0) down.mess+=Cont.String(R.string.s226410); else
										down.mess+=Cont.String(R.string.s2261)+" "+c1;
										down.mess+=")";
									}
									task.flag=4;
									Close();
									break;
								}
							} else if (c2.compareTo("5")==0) {
								down.mess=Cont.String(R.string.down5)+" (";
								if (c1.compareTo("500")==0) down.mess+=Cont.String(R.string.s226500); else
								if (c1.compareTo("502")==0) down.mess+=Cont.String(R.string.s226502); else
								if (c1.compareTo("503")==0) down.mess+=Cont.String(R.string.s226503); else
								if (c1.compareTo("504")==0) down.mess+=Cont.String(R.string.s226504); else
								down.mess+=Cont.String(R.string.s2261)+" "+c1;
								down.mess+=")";
								task.flag=4;
								Close();
								break;
							}
						}
						
						String c3="";
						
						if (task.number==0) {
							x=lst.indexOf("Content-Range:");
							// Tokens "Content-Range:", "bytes", "0-99/1234" give a total size of
							// 1234.
							if (x!=-1) try { c3=lst.get(x+2); down.size=Long.parseLong(c3.substring(c3.indexOf("/")+1)); } catch (Throwable e) { x=-1; }
							if (flag) { if (down.length>=down.size) {
								down.mess=Cont.String(R.string.new04);
								task.flag=2;
							} else {
								down.mess=Cont.String(R.string.down4);
								task.flag=4;
							} Close(); break; }
							if (x==-1) {
								// Without Content-Range, any status but 206 means the range was
								// ignored, so the download restarts from byte 0 and the message is
								// shown once via resume.
								if (c1.compareTo("206")!=0) {
									task.seek=0; down.length=0L;
									if (down.resume==0) {
										down.resume=1;
										if (!down.silentflag) Cont.Mess(Cont.String(R.string.down20)+" "+down.name);
									}
								}
								x=lst.indexOf("Content-Length:");
								if (x!=-1) try { down.size=Long.parseLong(lst.get(x+1)); } catch (Throwable e) { down.size=0L; } else down.size=0L;
							}
							
							String s="filename=";
							x=range.indexOf(s);
							if (x!=-1) { try {
								// The name runs from "filename=" to the end of its header line,
								// then is URL-decoded and reduced to its base name.
								int y=range.indexOf("\r\n", x); if (y==-1) y=range.indexOf("\n", x);
								if (y!=-1) {
									down.httpname=Cont.Replace1(range.substring(x+s.length(), y)).trim();
									try { down.httpname=URLDecoder.decode(down.httpname, "UTF-8"); } catch (Throwable e) { }
									down.httpname=baseName(down.httpname);
								}
							} catch (Throwable e) { down.httpname=""; } }
						}
					}
					
					if (task.flag==1) {
						// Sizes of 2^31 bytes or more raise a note, and on SDK 10 or lower the
						// task fails.
						if (down.size>=2147483648L) { ANote.Start(load.NOTE_BIGSIZE); if (Build.VERSION.SDK_INT<=10) {
							down.mess=Cont.String(R.string.new03);
							task.flag=4;
							Close();
							break;
						} }
						// split a fresh download into parallel tasks
						boolean s_flag=(Hosts.getThreads(down)>1)&(task.number==0)&(down.peer.Size()==1)&(down.size!=0)&(down.length==0);
						if (s_flag&(down.resume==0)) {
								// For example, 3000 KB with 4 threads and a 1024 KB minimum gives
								// ss=1024 KB; 4*ss exceeds the size, so yy=3000/1024+1=3, and
								// tasks 1 and 2 start at 1024 KB and 2048 KB.
								long ss=down.size/Hosts.getThreads(down);
								if (ss<Pref.DOWN_MINSIZE()*1024) ss=Pref.DOWN_MINSIZE()*1024;
								long yy=Hosts.getThreads(down);
								if (ss*yy>down.size) yy=down.size/ss+1;
								for (int i=1; i<yy; i++) {
									Task tt1=new Task(); 
									tt1.flag=1;
									tt1.number=i; 
									tt1.start=i*ss; 
									tt1.seek=tt1.start; 
									tt1.end=-1;
									down.peer.Set(tt1);
									new Thrd(down, load, tt1).start();
								}
						}
						// An open range ends at the last byte, down.size-1.
						if (task.end==-1) task.end=down.size-1;
						try {
							while (true) {
								// The first call saves the body bytes left over from the header
								// read; the loop ends when Save moves the flag off 1 or the stream
								// ends.
								load.Save(task, tBuf, size);
								if (task.flag!=1) break;
								size=is.read(tBuf);
								
								jjj=Back.Flag?false:true;
								if (jjj) { Close(); return; }
								
								if (size==-1) {
									if (task.end==-1) { 
										down.mess=Cont.String(R.string.down6); 
										task.flag=2; 
									}
									break;
								}
							}
						} catch (Throwable e) { Close(); continue; }
						Close();
					} else {
						if (task.flag==5) {
							// A flag-5 task stops after its headers are checked and is left with
							// flag 0.
							task.flag=0;
						} Close(); break;
					}
				}
			} down.peer.Next(load, task);
		}
	}

}
