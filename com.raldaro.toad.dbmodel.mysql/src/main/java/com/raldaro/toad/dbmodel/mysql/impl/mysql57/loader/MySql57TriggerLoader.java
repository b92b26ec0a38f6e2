package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerOrder;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.trigger.MySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56TriggerLoader;
import com.raldaro.toad.execution.CommandExecutionException;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Groups triggers by table, event and time, sorts each group by order and marks every trigger
 * after the first one as following the previous trigger of its group.
 * 
 *
 */
public class MySql57TriggerLoader extends MySql56TriggerLoader{

	private static final long serialVersionUID = -2063362094082030426L;
	
	/**
	 * Runs after the base load, so all triggers of the collection are present before they are
	 * grouped.
	 */
	@Override
	public void loadObjects(ContainedDbCollection<IMySqlTrigger> container) throws CommandExecutionException {
		super.loadObjects(container);
		
		for(IMySqlTrigger trigger : container.values()){
			// A group is every trigger with the same schema, table, event and timing, and it
			// includes the current trigger.
			List<IMySqlTrigger> sortedList = container.values().stream().filter(item -> {
				if(item.getEventObjectSchema().equals(trigger.getEventObjectSchema()) 
					&& item.getEventObjectTable().equals(trigger.getEventObjectTable())
					&& item.getTriggerEvent().getEnum().equals(trigger.getTriggerEvent().getEnum())
					&& item.getTriggerTime().getEnum().equals(trigger.getTriggerTime().getEnum()))
					return true;
				return false;
			}).collect(Collectors.toList());
			// Sorts by ascending order number. Example: orders 2, 1, 3 sort as 1, 2, 3, so the 2
			// follows the 1 and the 3 follows the 2.
			Collections.sort(sortedList, (o1, o2) -> o1.getOrder()-o2.getOrder());
			
			// A lone trigger gets no FOLLOWS clause, because it has no predecessor.
			if(sortedList.size()>1){
				for(int i = 1; i < sortedList.size(); i++){
					// Since the outer loop visits each member of a group, only the current
					// trigger gets its FOLLOWS extension here, so each member receives it once.
					if(sortedList.get(i) != trigger)
						continue;
					TriggerOrder triggerOrder = new TriggerOrder(TriggerOrder.TriggerOrderEnum.FOLLOWS, sortedList.get(i - 1).getName(), sortedList.get(i - 1).getContainer().getName());
					((MySqlTrigger)sortedList.get(i)).addTriggerExtension(triggerOrder);
				}
			}
		}

	}
	
}
