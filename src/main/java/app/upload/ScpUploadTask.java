/*
 * Uploads a local file or folder to a remote host over SSH with SCP on an AsyncTask, reporting
 * through a Handler. onPreExecute first sums the local size. doInBackground connects,
 * authenticates with a password, uploads and disconnects, returning 0 on success or a code from 1
 * to 5 for the step that failed. Progress values go to the handler as message 41, and
 * onPostExecute sends 37 on success or 38 otherwise.
 */
package app.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.ethernet.util.DebugLog;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.transport.TransportException;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * This class is used to create an asynchronous SCP task.
 *
 */
public class ScpUploadTask extends AsyncTask<String, Integer, Integer> {

	/**
	 * Holds host, user, password, local path, remote path and local name in that order;
	 * doInBackground reads these rather than its params.
	 */
	public String[] args = new String[6]; // Passed args
	public Handler handler; // Receives the result and progress messages
	public long totalBytes; // Total file size
	public String totalSizeText;

	public ScpUploadTask(Context context, String host, String username,
			String password, String localCopy, String remoteMove,
			Handler handler) {

		this.args[0] = host;
		this.args[1] = username;
		this.args[2] = password;
		this.args[3] = localCopy;
		this.args[4] = remoteMove;
		// Last segment after splitting on slashes, e.g. /sdcard/logs/a.zip gives a.zip.
		this.args[5] = localCopy.split("/")[localCopy.split("/").length-1];

		this.handler = handler;
	}
	
	/**
	 * A file gives its length and a non-directory gives 0. A directory gives 0 when its listing is
	 * null, and otherwise the sum over its children. Each plain file and each hidden child adds
	 * its own length, and other child directories add their recursive total.
	 */
	public static long calculateSize(File file) {
		//going to need to descend into all the folders
		if (file == null) return 0;
		if (file.isFile())
			return file.length();
	    if (!file.isDirectory())
	    	return 0;
	    final File[] children = file.listFiles();
	    long total = 0;
	    if(children == null) return 0;
	    for (final File child : children) {
	    	if (child == null) continue;
	    	if(child.isFile()) {
				total += child.length();
				continue;
	    	}
	    	if (child.isHidden()) {
	    		total += child.length();
	    		continue;
	    	}
	    	total += calculateSize(child);
	    }
	    return total;
	}


	/**
	 * Formats a given size in groups of 1024, with one decimal at most.
	 * @param size
	 * @return The formatted file size.
	 */
	 public static String formatSize(long size) {
		  if(size <= 0) return "0";
		  final String[] units = new String[] { "", "", "", "", "" };
		  // Counts the steps of 1024 below size, e.g. 1536: log10 1536 / log10 1024 ≈ 1.06,
		  // truncated to 1, so 1536 / 1024 prints as 1.5.
		  int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
		  // Every units entry is an empty string, so 1536 formats as "1.5 " with a trailing space.
		  return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	 }
	
	public static void publishUpdate(ScpUploadTask task, Object[] multipliers) { 
		 task.publishProgress((Integer[]) multipliers); 
	} 


	@Override
	public Integer doInBackground(String... params) {
		//open a basic SSH connection
		SSHClient conn = new SSHClient();
		conn.addHostKeyVerifier(new net.schmizz.sshj.transport.verification.PromiscuousVerifier());
		try {
			// Each stage returns its own code: 1 for connect, 2 for bad credentials, 3 for a
			// transport error during authentication, 4 for upload, 5 for disconnect. onPostExecute
			// indexes its texts by these codes.
			conn.connect(args[0]);
		} catch (IOException ex) {
			Log.d("", "cannot establish connection");
			return 1;
		}
		try {
			conn.authPassword(args[1], args[2]);
		} catch(net.schmizz.sshj.userauth.UserAuthException ex) {
			Log.d("Auth", "bad user authorization");
			return 2;
		} catch(TransportException ex) {
			Log.d("Transport", "transport exception (?)");
			return 3;
		}


		try {
			this.publishProgress(1);
			ProgressMonitor monitor = new ProgressMonitor(new ProgressListener() {
				@Override
				public void onProgress(long size) {

					// Sizes of 0 or 1 are skipped; larger ones become a percentage of the
					// precomputed total, e.g. 512 of 2048 gives 25.
					if (((int)size) > 1) {
						if (DebugLog.enabled) DebugLog.log("ScpUploadFile", "transferred file " + " "+ (int)(size));
						publishUpdate(ScpUploadTask.this, new Integer[]{(int) (size * 100 / totalBytes)});
					}
				}
			});
			net.schmizz.sshj.xfer.scp.SCPFileTransfer scp = conn.newSCPFileTransfer();
			scp.setTransferListener(monitor);
			scp.upload(args[3], args[4]);
		} catch(IOException ex) {
			Log.d("", "IO exception --  unable to upload -- bad file paths?");
			return 4;
		}

        try {
        	conn.disconnect();
        } catch (IOException ex) {
        	Log.d("", "IO exception --  unable to disconnect");
        	return 5;
        }
        
        
		Log.v("success", "Successful SSH connection"); //if it got here, the connection was successful
		return 0; //this means that it was successful 
    }

	@Override 
	public void onPostExecute(Integer result) { 
		//One of the errors will be thrown. If no error was thrown, it is a success.
		Vector<String> resultVector = new Vector<String>();
 
		resultVector.add("Success");
		resultVector.add("Cannot connect - Invalid IP address or SSH is disabled on target machine");
		resultVector.add("Incorrect Username or Password");
		resultVector.add("Transport Exception");
		resultVector.add("Incorrect File Path(s)");
		resultVector.add("Unable to Disconnect from Server");
		
		System.out.println("After execution our result is " + result + " with resultVector " + resultVector.get(result));
		
		// Only code 0 sends 37; codes 1 to 5 all send 38.
		if(result==0){
		    handler.sendEmptyMessage(37);
		}else{
		    handler.sendEmptyMessage(38);
		}

	}

	@Override
	public void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		Message message = handler.obtainMessage(41, values[0]);
		handler.sendMessage(message);
	}

	@Override
	public void onPreExecute() {
		Log.d("ScpUploadFile", ""); 
		super.onPreExecute(); 

		
		// Runs on the calling thread before doInBackground, so totalBytes is set before any
		// percentage is computed from it.
		computeTotalSize();
	} 

	/**
	 * Computes total size of all items for transfer so we can display it.
	 */
	public void computeTotalSize() {
		this.totalBytes = 0;
		File targetFile = new File(this.args[3]); 
		this.totalBytes += ScpUploadTask.calculateSize(targetFile);
		this.totalSizeText = ScpUploadTask.formatSize(this.totalBytes);
		String[] split = this.totalSizeText.split(" "); 
		// With empty units, "1.5 " splits to just "1.5", since split drops trailing empty parts,
		// and that single part is kept.
		this.totalSizeText = split.length > 1 ? split[0] + split[1] : split[0];
		System.out.println("Hey, total file size is " + this.totalSizeText);
	}

}
