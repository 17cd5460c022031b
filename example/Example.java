import com.belritia.openaccess.Callback;
import com.belritia.openaccess.Connection;
import com.belritia.openaccess.ErrorCallback;
import com.belritia.openaccess.OpenAccess;
import com.belritia.openaccess.dataset.DataSetChange;
import com.belritia.openaccess.dataset.DataSetItem;
import com.belritia.openaccess.dataset.DataSetQuery;

import java.util.concurrent.CountDownLatch;

/**
 * Connects with the URL given, prints the path, type and severity of each item that the glob given
 * matches, and closes. Arguments: {@code url glob}.
 */
public class Example
{
	public static void main(String[] args) throws InterruptedException
	{
		final CountDownLatch answered = new CountDownLatch(1);
		Connection connection = OpenAccess.connect(args[0]);
		connection.execute(DataSetQuery.create(args[1]), new Callback<DataSetChange>(){
			@Override
			public void callback(DataSetChange change){
				for (DataSetItem item : change.getItems())
				{
					System.out.println(item.getPath() + " " + item.getType() + " " + item.getSeverity());
				}
				answered.countDown();
			}
		}, new ErrorCallback(){
			@Override
			public void error(Exception exception){
				System.err.println(exception.getMessage());
				answered.countDown();
			}
		});
		answered.await();
		connection.close();
	}
}
