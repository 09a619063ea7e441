-- The asset database "data": schema and seed rows. The build runs
--   sqlite3 target/assets/databases/data < src/main/sql/data.sql
-- and SQLiteAssetHelper copies the result on first open. user_version stays 0, so the helper
-- stamps the copy with the app's versionCode. Tables and columns follow the ORMLite beans in
-- com.quavetix.android.app.plan.bean.

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Params: setParam only updates existing rows, so every key the app reads or sets is here.
CREATE TABLE params (
	param_key VARCHAR PRIMARY KEY,
	param_value VARCHAR
);
INSERT INTO params (param_key, param_value) VALUES
	('is_first', '1'),          -- '1' until the launch guide is done
	('notify_time', '21:00'),   -- daily reminder, HH:mm
	('notify_switch', '1'),
	('plan_now', '0'),          -- running plan id, 0 none
	('plan_day_now', '0'),      -- last plan_day id done, 0 none
	('plan_step_now', '0'),
	('plan_begin', '0'),        -- seconds
	('plan_end', '0'),          -- seconds
	('gender', '0'),
	('skin_type', '0'),
	('skin_problem', ''),       -- e.g. '1,3'
	('last_time', '0'),         -- seconds
	('first_time', '0'),        -- seconds
	('plan_guide_num', '0');    -- times the step guide opened by itself

-- Plans, in the order of the four plan buttons (and of DocFragment's tips). params is JSON:
-- "menu" holds the day count of each week, "btn_format" the week button text.
CREATE TABLE plan (
	id INTEGER PRIMARY KEY,
	title VARCHAR,
	content VARCHAR,
	plan_order INTEGER,
	params VARCHAR
);
INSERT INTO plan (id, title, content, plan_order, params) VALUES
	(1, '美白', '美白计划共四周八天。隔天做一次美白面膜护理，其余日子做基础护理，白天注意防晒。坚持每天打卡，肌肤会越来越白皙透亮。', 1,
		'{"menu":[3,2,2,1],"btn_format":"第%s周"}'),
	(2, '晒后修复', '晒后修复计划共四周六天。晒后肌肤需要镇静和修复，隔天做一次修复面膜护理，其余日子做基础护理，避免再次暴晒。', 2,
		'{"menu":[2,2,1,1],"btn_format":"第%s周"}'),
	(3, '控油平衡', '控油平衡计划共四周七天。隔天做一次清洁面膜护理，其余日子做基础护理，少吃油腻辛辣的食物，让肌肤清爽不油腻。', 3,
		'{"menu":[2,2,2,1],"btn_format":"第%s周"}'),
	(4, '补水保湿', '补水保湿计划共四周七天。隔天做一次补水面膜护理，其余日子做基础护理，每天多喝水，让肌肤水润有弹性。', 4,
		'{"menu":[2,1,2,2],"btn_format":"第%s周"}');

-- Days: one per day of the plan's menu, day_order from 1 (page day_order - 1 of the detail pager).
-- Odd days do the plan's mask steps, even days the basic steps (step_type 1).
CREATE TABLE plan_day (
	id INTEGER PRIMARY KEY,
	plan_id INTEGER,
	day_order INTEGER,
	content VARCHAR,
	tip VARCHAR,
	step_type INTEGER,
	step_top_tip VARCHAR
);
INSERT INTO plan_day (id, plan_id, day_order, content, tip, step_type, step_top_tip) VALUES
	(101, 1, 1, '<p>第一天：开启美白之旅。洁面后敷美白面膜，再涂美白精华。</p>', '敷面膜时放松心情，时间到了及时取下。', 2, '美白面膜护理，约18分钟'),
	(102, 1, 2, '<p>第二天：基础护理，洁面、爽肤水、乳液。</p>', '白天出门记得涂防晒霜。', 1, '基础护理，约4分钟'),
	(103, 1, 3, '<p>第三天：美白面膜护理。</p>', '多吃富含维生素C的水果。', 2, '美白面膜护理，约18分钟'),
	(104, 1, 4, '<p>第四天：基础护理。</p>', '保证充足睡眠，不要熬夜。', 1, '基础护理，约4分钟'),
	(105, 1, 5, '<p>第五天：美白面膜护理。</p>', '面膜不要天天敷，隔天一次就好。', 2, '美白面膜护理，约18分钟'),
	(106, 1, 6, '<p>第六天：基础护理。</p>', '洗脸水温不要太高。', 1, '基础护理，约4分钟'),
	(107, 1, 7, '<p>第七天：美白面膜护理。</p>', '坚持就是胜利，加油。', 2, '美白面膜护理，约18分钟'),
	(108, 1, 8, '<p>最后一天：基础护理，完成美白计划。</p>', '计划完成后也要坚持防晒哦。', 1, '基础护理，约4分钟'),

	(201, 2, 1, '<p>第一天：晒后先镇静。冷水洁面后敷修复面膜，再涂修复乳液。</p>', '晒后不要马上去角质。', 3, '修复面膜护理，约18分钟'),
	(202, 2, 2, '<p>第二天：基础护理，洁面、爽肤水、乳液。</p>', '外出尽量打伞，避开正午的太阳。', 1, '基础护理，约4分钟'),
	(203, 2, 3, '<p>第三天：修复面膜护理。</p>', '多喝水，帮助肌肤恢复。', 3, '修复面膜护理，约18分钟'),
	(204, 2, 4, '<p>第四天：基础护理。</p>', '暂时不要使用刺激性的护肤品。', 1, '基础护理，约4分钟'),
	(205, 2, 5, '<p>第五天：修复面膜护理。</p>', '肌肤泛红时可以用冷毛巾敷一敷。', 3, '修复面膜护理，约18分钟'),
	(206, 2, 6, '<p>最后一天：基础护理，完成晒后修复计划。</p>', '以后出门前记得涂防晒霜。', 1, '基础护理，约4分钟'),

	(301, 3, 1, '<p>第一天：洁面后敷清洁面膜，再拍控油爽肤水。</p>', '洗脸不要太频繁，一天两次就够了。', 4, '清洁面膜护理，约18分钟'),
	(302, 3, 2, '<p>第二天：基础护理，洁面、爽肤水、乳液。</p>', '少吃油炸和辛辣的食物。', 1, '基础护理，约4分钟'),
	(303, 3, 3, '<p>第三天：清洁面膜护理。</p>', '出油多时用吸油纸轻按，不要用力擦。', 4, '清洁面膜护理，约18分钟'),
	(304, 3, 4, '<p>第四天：基础护理。</p>', '控油也要补水，水油才能平衡。', 1, '基础护理，约4分钟'),
	(305, 3, 5, '<p>第五天：清洁面膜护理。</p>', '枕巾要勤换洗。', 4, '清洁面膜护理，约18分钟'),
	(306, 3, 6, '<p>第六天：基础护理。</p>', '保持好心情，规律作息。', 1, '基础护理，约4分钟'),
	(307, 3, 7, '<p>最后一天：清洁面膜护理，完成控油平衡计划。</p>', '以后也要坚持早晚洁面。', 4, '清洁面膜护理，约18分钟'),

	(401, 4, 1, '<p>第一天：洁面后敷补水面膜，再涂保湿面霜。</p>', '每天喝够八杯水。', 5, '补水面膜护理，约18分钟'),
	(402, 4, 2, '<p>第二天：基础护理，洁面、爽肤水、乳液。</p>', '空调房里可以放一杯水。', 1, '基础护理，约4分钟'),
	(403, 4, 3, '<p>第三天：补水面膜护理。</p>', '洗脸后要尽快涂保湿产品。', 5, '补水面膜护理，约18分钟'),
	(404, 4, 4, '<p>第四天：基础护理。</p>', '多吃新鲜的蔬菜水果。', 1, '基础护理，约4分钟'),
	(405, 4, 5, '<p>第五天：补水面膜护理。</p>', '面膜取下后轻拍帮助吸收。', 5, '补水面膜护理，约18分钟'),
	(406, 4, 6, '<p>第六天：基础护理。</p>', '早点睡，让肌肤好好休息。', 1, '基础护理，约4分钟'),
	(407, 4, 7, '<p>最后一天：补水面膜护理，完成补水保湿计划。</p>', '以后也要记得随时补水哦。', 5, '补水面膜护理，约18分钟');

-- Steps of each step_type, done in step_order. time_cost in minutes; task_id 1 opens the mask
-- timer (never the last step of a type); intro_id is the plan_guide; audio_name a raw sound.
CREATE TABLE plan_step (
	id INTEGER PRIMARY KEY,
	step_type INTEGER,
	step_order INTEGER,
	title VARCHAR,
	content VARCHAR,
	time_cost INTEGER,
	task_id INTEGER,
	intro_id INTEGER,
	audio_name VARCHAR
);
INSERT INTO plan_step (id, step_type, step_order, title, content, time_cost, task_id, intro_id, audio_name) VALUES
	-- 1 基础护理
	(11, 1, 1, '洁面', '温水洁面，打圈按摩后冲净。', 2, 0, 1, 'step_audio_cleanse'),
	(12, 1, 2, '爽肤水', '用化妆棉蘸爽肤水轻拍全脸。', 1, 0, 2, 'step_audio_toner'),
	(13, 1, 3, '乳液', '取适量乳液由内向外涂抹。', 1, 0, 5, 'step_audio_cream'),
	-- 2 美白面膜护理
	(21, 2, 1, '洁面', '温水洁面，打圈按摩后冲净。', 2, 0, 1, 'step_audio_cleanse'),
	(22, 2, 2, '美白面膜', '敷上美白面膜，静候15分钟。', 15, 1, 3, 'step_audio_mask'),
	(23, 2, 3, '美白精华', '取两三滴美白精华按压至吸收。', 1, 0, 4, 'step_audio_serum'),
	-- 3 修复面膜护理
	(31, 3, 1, '冷水洁面', '用冷水轻柔洁面，镇静肌肤。', 2, 0, 1, 'step_audio_cleanse'),
	(32, 3, 2, '修复面膜', '敷上修复面膜，静候15分钟。', 15, 1, 3, 'step_audio_mask'),
	(33, 3, 3, '修复乳液', '薄涂修复乳液，轻拍至吸收。', 1, 0, 5, 'step_audio_cream'),
	-- 4 清洁面膜护理
	(41, 4, 1, '洁面', '温水洁面，重点清洁T区。', 2, 0, 1, 'step_audio_cleanse'),
	(42, 4, 2, '清洁面膜', '敷上清洁面膜，静候15分钟。', 15, 1, 3, 'step_audio_mask'),
	(43, 4, 3, '控油爽肤水', '用化妆棉蘸控油爽肤水擦拭T区。', 1, 0, 2, 'step_audio_toner'),
	-- 5 补水面膜护理
	(51, 5, 1, '洁面', '温水洁面，打圈按摩后冲净。', 2, 0, 1, 'step_audio_cleanse'),
	(52, 5, 2, '补水面膜', '敷上补水面膜，静候15分钟。', 15, 1, 3, 'step_audio_mask'),
	(53, 5, 3, '保湿面霜', '取适量保湿面霜均匀涂抹全脸。', 1, 0, 5, 'step_audio_cream');

-- Guides: HTML shown with the jpg drawable image_name; audio_name a raw sound.
CREATE TABLE plan_guide (
	id INTEGER PRIMARY KEY,
	content VARCHAR,
	image_name VARCHAR,
	audio_name VARCHAR
);
INSERT INTO plan_guide (id, content, image_name, audio_name) VALUES
	(1, '<p>洁面：用温水湿润面部，取适量洁面乳在掌心揉出泡沫，在脸上打圈按摩一分钟，再用清水冲净。</p>', 'step_img_cleanse', 'step_audio_guide_cleanse'),
	(2, '<p>爽肤水：用化妆棉蘸满爽肤水，从额头、两颊到下巴轻轻拍打全脸。</p>', 'step_img_toner', 'step_audio_guide_toner'),
	(3, '<p>面膜：将面膜对准眼睛和嘴巴敷好，轻按贴合，静候十五分钟后取下，轻拍剩余精华至吸收。</p>', 'step_img_mask', 'step_audio_guide_mask'),
	(4, '<p>精华：取两三滴精华于掌心，温热后轻轻按压全脸。</p>', 'step_img_serum', 'step_audio_guide_serum'),
	(5, '<p>乳液面霜：取适量，点在额头、两颊、鼻尖和下巴，由内向外涂抹均匀。</p>', 'step_img_cream', 'step_audio_guide_cream');

-- Records of the running plan's days (RecordActivity); each save is a new row.
CREATE TABLE plan_document (
	id INTEGER PRIMARY KEY AUTOINCREMENT,
	plan_id INTEGER,
	time_id INTEGER,
	img_path VARCHAR,
	content VARCHAR,
	plan_day_id INTEGER
);

-- Day logs of the running plan; logging a day again updates its row.
CREATE TABLE plan_day_log (
	plan_id INTEGER,
	day_order INTEGER PRIMARY KEY,
	day_start INTEGER
);

-- Songs chosen for the mask timer, keyed by file path.
CREATE TABLE music (
	music_name VARCHAR,
	music_path VARCHAR PRIMARY KEY
);
